/*
 * Extends Game to hold four hands and screen geometry, and turns game state into card positions
 * for drawing. The constructor and reset each add four Mao objects at one level, deal, and prepare
 * hand 0. refresh then sets x, y, angle, face-up flag and z: hand 0 fans along a wide arc at the
 * bottom, and the other three fan along arcs centred beyond the right, top and left edges. It also
 * stacks the draw pile, places the newest discard, and rebuilds the list getCartas returns.
 */
package visual;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pife.Carta;
import pife.Game;
import pife.Mao;

public class GameView extends Game{

    private int width, height, cartaH, cartaW;
    /**
     * Draw-ordered list rebuilt by each full refresh; null until a refresh runs past the early
     * return.
     */
    private List<Carta> cartas;
    private boolean bad;

    /**
     * Top y of the bottom hand's arc, recomputed by refresh from height and cartaH.
     */
    public int mcy;

    /**
     * Hands must be in maos before distribui deals; hand 0 is computed and ordered only once it
     * holds cards.
     */
    public GameView(int screenWidth, int screenHeight, int cartaW, int cartaH, Runnable runPesca, Runnable runDescarta, Runnable runDistribui, boolean bad, int nivel){
        super(runPesca, runDescarta, runDistribui);

        this.bad=bad;
        maos.add(new Mao(false, nivel));
        maos.add(new Mao(true, nivel));
        maos.add(new Mao(true, nivel));
        maos.add(new Mao(true, nivel));
        distribui();
        maos.get(0).calcule();
        maos.get(0).orderResto();
        this.cartaH=cartaH;
        this.cartaW=cartaW;
        width =screenWidth;
        height =screenHeight;
    }

    /**
     * Synchronized on the same monitor as reset, so the two never run at once.
     */
    public synchronized void refresh(boolean rodada_acabou){
        int posicao=0;
        int adja=width/15, adH=0;
        Log.d("adH", adH+"");
        mcy =(height-cartaH-adH);
        int raio=width*5/4, cx= width /2, cy= mcy +raio;
        float angle;
        for(Carta cl:maos.get(0).getCartas()){
            int i=maos.get(0).getCartas().indexOf(cl);
            // Centres the index on zero: 9 cards give offsets -4..4, times 30/9 degrees, about
            // -13.3 to 13.3, so the fan stays under 30 degrees.
            angle =i-((float)maos.get(0).getCartas().size()-1)/2;
            angle =posicao+angle*(30/((float)maos.get(0).getCartas().size()));
            cl.setX((int)(cx+Math.sin(Math.toRadians(angle))*raio-cartaW/2));
            // Subtracting raio*(1-cos 15°) lifts the fan so the centre card's top sits that far
            // above mcy.
            cl.setY((int)(cy-Math.cos(Math.toRadians(angle))*raio-(raio-Math.cos(Math.toRadians(15))*raio)));
            cl.setAngle((int)angle);
            cl.setMostra(true);
            // Z above every stock index, so hand cards draw over the pile.
            cl.setZ(baralho.getCartas().size()+i);
        }

        // Leaves the other hands, the piles and cartas as the previous refresh set them.
        if(rodada_acabou) return;

        raio=width*3/4;
        cx=width + raio - cartaH/2 + (cartaH-cartaW);
        cy = height *3/9;
        for(Carta cl:maos.get(1).getCartas()){
            int i=maos.get(1).getCartas().indexOf(cl);
            // 30/size is integer division here: 9 cards step 3 degrees, 16 step 1. An empty hand
            // skips the loop, so nothing divides by zero.
            int ang = (int) (-90+(i-((float)maos.get(1).getCartas().size()-1)/2)*(30/maos.get(1).getCartas().size()));
            cl.setX((int)(cx+Math.sin(Math.toRadians(ang))*raio));
            cl.setY((int)(cy -raio*Math.cos(Math.toRadians(ang))));
            cl.setAngle(ang);
            cl.setMostra(super.getQuemBateu() == 1);
            cl.setZ(baralho.getCartas().size()+i);

            // A face-up hand is nudged inward by width/15 and given z above the normal hand range.
            if(getQuemBateu() == 1){
                cl.setX(cl.getX()-adja);
                cl.setZ(baralho.getCartas().size()+maos.get(1).getCartas().size()+i);
            }
        }

        cx=width/2;
        // Centre sits above the top edge; sin(180+x) = -sin x mirrors this fan left to right.
        cy=-raio-cartaH/2;
        for(Carta cl:maos.get(2).getCartas()){
            int i=maos.get(2).getCartas().indexOf(cl);
            angle =i-((float)maos.get(2).getCartas().size()-1)/2;
            angle =180+angle*(30/((float)maos.get(2).getCartas().size()));
            cl.setX((int)(cx+Math.sin(Math.toRadians(angle))*raio-cartaW/2));
            cl.setY((int)(cy-Math.cos(Math.toRadians(angle))*raio-(raio-Math.cos(Math.toRadians(15))*raio)));
            cl.setAngle((int)angle);
            cl.setMostra(super.getQuemBateu() == 2);
            cl.setZ(baralho.getCartas().size()+i);

            if(getQuemBateu() == 2){
                cl.setY(cl.getY()+adja);
                cl.setZ(baralho.getCartas().size()+maos.get(2).getCartas().size()+i);
            }
        }

        cx = -raio-cartaH/2;
        cy = height *3/9;
        for(Carta cl:maos.get(3).getCartas()){
            int i=maos.get(3).getCartas().indexOf(cl);
            int ang = (int) (90+(i-((float)maos.get(3).getCartas().size()-1)/2)*(30/maos.get(3).getCartas().size()));
            cl.setX((int)(cx+Math.sin(Math.toRadians(ang))*raio));
            cl.setY((int)(cy -raio*Math.cos(Math.toRadians(ang))));
            cl.setAngle(ang);
            cl.setMostra(super.getQuemBateu() == 3);
            cl.setZ(baralho.getCartas().size()+i);

            if(getQuemBateu() == 3){
                cl.setX(cl.getX()+adja);
                cl.setZ(baralho.getCartas().size()+maos.get(3).getCartas().size()+i);
            }
        }

        // The gap ja separates the stock, right of centre, from the discard, left of it.
        int yy = height *7/19, ja = width /20;
        for(Carta cl:baralho.getCartas()){
            cl.setAngle(0);
            int i=baralho.getCartas().indexOf(cl);
            // Each card shifts width/3800 right and width/2000 up, giving the stack visible depth.
            cl.setX(width/2 +ja/2 +(int)(((float) width /3800)*i));
            cl.setY((int)(yy -((float) width /2000)*i));
            cl.setMostra(false);
            cl.setZ(i);
        }

        // Setting the flag fixes this card's random offset, so later refreshes do not move it
        // again.
        if(descarte.getLast()!=null&&!descarte.getLast().isNoDescarte()) {
            Carta cl = descarte.getLast();
            Random r = new Random();
            // nextInt needs width/50 to be positive, so a width under 50 throws
            // IllegalArgumentException.
            cl.setX((width / 2 - cartaW - ja) + r.nextInt(width / 50));
            cl.setY(yy - r.nextInt(width / 50));
            cl.setAngle(0);
            cl.setMostra(true);
            cl.setZ(descarte.getCartas().indexOf(cl));
            descarte.getLast().setNoDescarte(true);
        }

        cartas=new ArrayList<>();
        cartas.addAll(descarte.getCartas());
        cartas.addAll(baralho.getCartas());
        cartas.addAll(maos.get(0).getCartas());
        cartas.addAll(maos.get(1).getCartas());
        cartas.addAll(maos.get(2).getCartas());
        cartas.addAll(maos.get(3).getCartas());
    }

    /**
     * Used by the next refresh for mcy and the side hands' centres.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public List<Carta> getCartas(){
        return cartas;
    }

    @Override
    public synchronized void reset(boolean restart) {
        int nivel = getMao(1).getDificuldade();
        super.reset(restart);
        maos.add(new Mao(false, nivel));
        maos.add(new Mao(true, nivel));
        maos.add(new Mao(true, nivel));
        maos.add(new Mao(true, nivel));
        distribui();
        maos.get(0).calcule();
        maos.get(0).orderResto();
    }
}
