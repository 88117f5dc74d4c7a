/*
 * Base class for unlockable visual items. It holds a state, an unlock type and a goal/progress
 * pair, and decides when progress unlocks the item. Subclasses provide drawMiniatura, usually
 * through getDefaultBitmap, which scales a drawable to a given height. While the item is locked,
 * getDefaultBitmap also draws a centered lock or alert icon on top.
 */
package recursos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.selvitor.pife.R;

import visual.BmClasses;

public abstract class Recurso {
	/**
	 * Unlock types, checked in setMaisUm.
	 */
	public static final int VITORIAS_SEGUIDAS = 1;
	public static final int VITORIA_COM_ASES = 2;
	public static final int VITORIAS= 3;
	public static final int VITORIA_COM_REIS = 4;
	public static final int VITORIA_COM_DAMAS = 5;
	public static final int VITORIA_COM_VALETES = 6;
	public static final int VITORIA_COM_DEZ = 7;
	public static final int PONTUACAO= 8;
	public static final int TEMPO= 9;
	public static final int PARTIDAS= 10;
	/**
	 * State values. BLOQUEADO and SELECBLOCK count as locked in getDefaultBitmap.
	 */
	public static final int BLOQUEADO=3;
	public static final int SELECBLOCK=4;
	public static final int ESCONDIDO=5;
	public static final int LIBERADO=6;
	public static final int SELECIONADO=9;
	/**
	 * Last thumbnail a subclass built, kept for reuse across draws.
	 */
	protected Bitmap lastbm;
	public static final String STRING_CASSINO = "cassino_salvo";
	public static final String STRING_FUNDO = "fundo_salvo";
	public static final String STRING_F_CARTA = "fcarta_salva";
	public static final String STRING_DRINK = "drink_salvo";
	public static final String STRING_MESA = "mesa_salva";
	protected int state;
	protected int type;
	
	/*
	 * typevalues[0]=progresso para desbloqueio
	 * typevalues[1]=progresso atual
	 */
	protected int[] typevalues;
	protected String descricao;
	protected Context context;
	
	public Recurso(int state,int unlocktype,int[] typevalue,String descricao,Context context){
		this.state=state;
		this.context=context;
		this.type=unlocktype;
		this.typevalues=typevalue;
		this.descricao=descricao;
	}
	
	public Bitmap getMiniatura(int height){
		return drawMiniatura(height);
	}
	
	public int getState() {
		// Every state other than SELECIONADO, SELECBLOCK and BLOQUEADO reads as LIBERADO, so
		// ESCONDIDO (5) is reported as 6.
		if(this.state!=SELECIONADO && this.state!=SELECBLOCK && this.state!=BLOQUEADO)
			return LIBERADO;
		return this.state;
	}

	public void setState(int state){
		this.state=state;
	}
	
	public int[] getTypeValues(){
		return this.typevalues;
	}
	
	/**
	 * Progress goes up before the switch for every type. VITORIAS_SEGUIDAS, VITORIAS and PARTIDAS
	 * unlock only once progress reaches the goal: with a goal of 3, the third call returns true.
	 * The other listed types unlock on the first call. An unknown type returns false.
	 */
	public boolean setMaisUm(){
		this.typevalues[1]++;
		switch(this.type){
			case VITORIAS_SEGUIDAS:
				if(this.typevalues[1]>=this.typevalues[0]){
					this.state = LIBERADO;
					return true;
				}
				return false;
			case VITORIA_COM_ASES:
				this.state = LIBERADO;
				return true;
			case VITORIAS:
				if(this.typevalues[1]>=this.typevalues[0]){
					this.state = LIBERADO;
					return true;
				}
				return false;
			case VITORIA_COM_REIS:
				this.state = LIBERADO;
				return true;
			case VITORIA_COM_DAMAS:
				this.state = LIBERADO;
				return true;
			case VITORIA_COM_VALETES:
				this.state = LIBERADO;
				return true;
			case VITORIA_COM_DEZ:
				this.state = LIBERADO;
				return true;
			case TEMPO:
				this.state=LIBERADO;
				return true;
			case PARTIDAS:
				if(this.typevalues[1]>=this.typevalues[0]){
					this.state = LIBERADO;
					return true;
				}
				return false;
			case PONTUACAO:
				this.state=LIBERADO;
				return true;
		}
		return false;
	}
	public void resetProgress(){
		this.typevalues[1]=0;
	}
	public int getType(){
		return this.type;
	}
	public String getDescricao(){
		return this.descricao;
	}
	
	/**
	 * Calls recycle on lastbm, so lastbm must be non-null here.
	 */
	public void release(){
		this.lastbm.recycle();
		this.lastbm=null;
	}
	
	protected abstract Bitmap drawMiniatura(int height);
	
	public Bitmap getDefaultBitmap(int resource,int height){
		Bitmap bm;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		int altura, largura;
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(this.context.getResources(), resource, opt);
		altura = opt.outHeight;
		largura = opt.outWidth;
		// Decodes near the target size, then scales to exactly height while keeping the aspect
		// ratio: a 200x400 drawable at height 100 becomes 50x100.
		bm = BmClasses.decodeSampledBitmapFromResource(this.context.getResources(),resource , largura*height/altura, height);
		Bitmap aux = Bitmap.createScaledBitmap(bm,bm.getWidth()*height/bm.getHeight(),  height, false);
		if(this.getState()==BLOQUEADO || this.getState()==SELECBLOCK){
			// The "sub" preference picks the alert icon instead of the lock.
			boolean sub = this.context.getSharedPreferences("PREFS_PRIVATE",0).getBoolean("sub", false);
			if(sub)
				bm = BmClasses.decodeSampledBitmapFromResource(this.context.getResources(), R.drawable.alert, 118*(height*2/3)/166, height*2/3);
			else
				bm = BmClasses.decodeSampledBitmapFromResource(this.context.getResources(), R.drawable.cadeado, 118*(height*2/3)/166, height*2/3);
			// The lock is 2/3 of height tall, with its width scaled by 118/166 (110 tall and 78
			// wide at height 166). The alert is a quarter of height tall and 50/166 of that 2/3
			// height wide (41 by 33 at 166).
			bm = Bitmap.createScaledBitmap(bm, (sub)?50*(height*2/3)/166:118*(height*2/3)/166, (sub)?height/4:height*2/3, false);
			Canvas canvas = new Canvas(aux);
			// The icon is drawn centered onto the scaled thumbnail itself, which is then returned.
			canvas.drawBitmap(bm, aux.getWidth()/2-bm.getWidth()/2, aux.getHeight()/2-bm.getHeight()/2, null);
			return aux;
		}		
		return aux;
	}
	
	
}
