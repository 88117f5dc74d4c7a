/*
 * Plays automatic games back to back on a background thread, each with four Mao objects built with
 * true, and counts wins per seat index. The loop calls the inherited avanca until a game ends,
 * counts the winner, logs win counts with percentages and the error count, then resets and deals
 * again. Any exception adds to erros and gets the same reset. pause and restart switch the
 * volatile flag that the loop checks.
 */
package pife;

import android.util.Log;

public class Tester extends Game {

	private volatile boolean isRunning;
	/**
	 * Win counts for seat indices 0 to 3, so getQuemBateu must return one of these.
	 */
	private int[] vitorias;
	private int erros;
	
	public Tester() {
		super(null,null,null);
		vitorias = new int[4];
		erros = 0;
		this.maos.add(new Mao(true, 0));
		this.maos.add(new Mao(true, 1));
		this.maos.add(new Mao(true, 2));
		this.maos.add(new Mao(true, 3));
		distribui();
	}
	
	public void pause(){
		this.isRunning = false;
	}
	
	/**
	 * Does nothing while running. Otherwise it waits for the old loop thread to finish first; the
	 * first t is never started, so that join returns at once. If interrupted, the loop does not
	 * restart.
	 */
	public void restart(){
		if(this.isRunning)
			return;
		try{
			this.t.join();
		}catch(InterruptedException e){
			return;
		}
		this.isRunning=true;
		this.t = new Thread(this.loop);
		this.t.start();
	}
	
	Thread t = new Thread();
	Runnable loop = new Runnable() {
		
		@Override
		public void run() {
			while(isRunning){
				try{
				if(Tester.super.avanca()){
					vitorias[Tester.super.getQuemBateu()]++;
					// num is at least 1 because a count was just raised, so the percentage
					// divisions cannot divide by zero.
					int num = vitorias[0] + vitorias[1] + vitorias[2] + vitorias[3];
					Log.d("TAG", "Vitórias 0: " + vitorias[0] + " (" + (vitorias[0]*100/num) + "%) - Vitórias 1: " + vitorias[1] + " (" + (vitorias[1]*100/num) + "%) Vitórias 2: " + vitorias[2]+ " (" + (vitorias[2]*100/num) + "%)Vitórias 3: " + vitorias[3] + " (" + (vitorias[3]*100/num) + "%) + erros:" + erros);
					Tester.super.reset(false);
					Tester.this.maos.add(new Mao(true, 0));
					Tester.this.maos.add(new Mao(true, 1));
					Tester.this.maos.add(new Mao(true, 2));
					Tester.this.maos.add(new Mao(true, 3));
					distribui();
				}
				}catch(Exception e){
					Tester.this.erros++;
					Tester.super.reset(false);
					Tester.this.maos.add(new Mao(true, 0));
					Tester.this.maos.add(new Mao(true, 1));
					Tester.this.maos.add(new Mao(true, 2));
					Tester.this.maos.add(new Mao(true, 3));
					distribui();
				}
					
			
		}}
		
	};
}
