/*
 * Runs a four-seat round of Pife as a two-step state machine driven by avanca. Step 0 draws for
 * the current seat and checks whether it has won. Step 1 discards, passes the turn, and checks
 * whether another seat wins with the discarded card. The noAI* methods act on hand 0, and a seat
 * whose isAI() is false waits on the podePescar flag instead of drawing automatically. The maos
 * list must hold four hands, dealt nine cards each by distribui, before avanca runs; the Runnables
 * are notified after dealing, drawing and discarding.
 */
package pife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Logica do Jogo Pife
 *
 */
public class Game {
    /**
     * A seat number beyond the four real seats, used as the no-winner value of quemBateu and
     * verificaBatida.
     */
    private static final int NINGUEM_BATEU = 9;
    protected List<Mao> maos = new ArrayList<>();
    protected Descarte descarte;
    protected Baralho baralho;
    private int vez;
    private boolean podePescar;
    private int quemBateu = NINGUEM_BATEU;
    private int lastposition;
    private int step = 0;
    public boolean pode_jogar_novamente = true;
    private Runnable run_distribui, run_descarta, run_pesca;
    private GameSaver gameSaver;

    /**
     * Fills and shuffles a new deck, saves its order so reset can replay it, and picks a random
     * starting seat from 0 to 3; podePescar is set only when that seat is 0.
     */
    public Game(Runnable run_pesca, Runnable run_descarta, Runnable run_distribui) {
        this.run_distribui = run_distribui;
        this.run_descarta = run_descarta;
        this.run_pesca = run_pesca;
        gameSaver = new GameSaver();
        descarte = new Descarte();
        baralho = new Baralho();
        baralho.popular();
        gameSaver.save(baralho);
        vez = new Random().nextInt(4);
        lastposition = vez;
        if (vez == 0) {
            podePescar = true;
        }
    }

    protected void distribui() {
        for (int i = 0; i < 9; i++)
            for (int j = 0; j < maos.size(); j++) {
                maos.get(j).addCarta(baralho.pesca());
            }
        if(run_distribui != null)run_distribui.run();
    }


    private void next() {
        vez = ++vez % 4;
    }

    private void nextStep() {
        // The modulus is 2, so step alternates 0, 1, 0, and so on.
        step = ++step % (3-1);
    }

    private void pesca() {
        // Takes the top discard when AI.pescaOuPega returns a card, otherwise draws from the deck;
        // an empty deck leaves the hand unchanged.
        if (descarte.getLast() != null && AI.pescaOuPega(this, vez) != null) {
            maos.get(vez).addCarta(descarte.resgata());
        } else {
            Carta pegar = baralho.pesca();
            if (pegar != null) maos.get(vez).addCarta(pegar);
        }
        if(run_pesca != null)run_pesca.run();
    }

    private void descarta() {
        descarte.addCarta(maos.get(vez).descarta(this, vez));
        if(run_descarta != null)run_descarta.run();
    }

    /**
     * Checks the current seat and the next two, in that order, against the top discard; the first
     * match wins. The seat three places on, which has just discarded, is not checked.
     */
    private int verificaBatida() {
            if(AI.bateu(maos.get(vez), descarte.getLast())) {
                return vez;
            }
            if(AI.bateu(maos.get((vez + 1) % 4), descarte.getLast())) {
                return (vez + 1) % 4;
            }
            if(AI.bateu(maos.get((vez + 2) % 4), descarte.getLast())) {
                return (vez + 2) % 4;
            }
            return NINGUEM_BATEU;
    }

    public Descarte getDescarte() {
        return descarte;
    }

    /**
     * Returns true once someone wins, leaving quemBateu set and step unchanged; otherwise it moves
     * to the other step and returns false.
     */
    public boolean avanca(){
        switch(step){
            case 0: {
                if(!maos.get(vez).isAI())podePescar = false;
                else pesca();
                // An AI hand decides with calcule(); a non-AI seat is tested through hand 0 with
                // no extra card.
                boolean bateuAteAgora = maos.get(vez).isAI() ?
                        maos.get(vez).calcule():
                        AI.bateu(maos.get(0), null);
                if (bateuAteAgora) {
                    maos.get(vez).orderResto();
                    quemBateu = vez;
                    return true;
                }
                break;
            }
            case 1:{
                if(maos.get(vez).isAI())descarta();
                next();
                // Runs after next(), so vez already names the following seat.
                int verificaBatida = verificaBatida();
                 if(verificaBatida != NINGUEM_BATEU) {
                    // The winner takes back the discard, then calcule and orderResto arrange its
                    // hand before it discards again, which restores its previous card count.
                    maos.get(verificaBatida).addCarta(descarte.resgata());
                    maos.get(verificaBatida).calcule();
                    maos.get(verificaBatida).orderResto();
                    descarte.addCarta(maos.get(verificaBatida).descarta(this, verificaBatida));
                    quemBateu = verificaBatida;
                    return true;
                }
                if(!maos.get(vez).isAI())podePescar = true;
                break;
            }
        }
        nextStep();
        return false;
    }

    public boolean isPodePescar() {
        return podePescar;
    }

    public int getQuemBateu() {
        return quemBateu;
    }

    public boolean isPodeDescartar() {
        // Hand 0 may discard only while it holds ten cards, that is, after drawing on top of its
        // nine.
        return maos.get(0).getCartas().size() == 10;
    }

    public void noAIPesca() {
        maos.get(0).addCarta(baralho.pesca());
        run_pesca.run();
    }

    public void noAIPega(int index) {
        // Puts the popped discard at the chosen position in hand 0 rather than at the end.
        maos.get(0).getCartas().add(index,descarte.resgata());
        run_descarta.run();
    }

    public void noAIDescarta(Carta a) {
        descarte.addCarta(maos.get(0).getCartas().remove(maos.get(0).getCartas().indexOf(a)));
        run_descarta.run();
    }
    public boolean isquem(Carta carta, int ai){
        return maos.get(ai).getCartas().contains(carta);
    }

    public boolean isDoBaralho(Carta carta) {
        return baralho.getCartas().contains(carta);
    }
    public boolean isDaMesa(Carta carta) {
        return descarte.getCartas().contains(carta);
    }

    public void orderByX() {
        maos.get(0).orderByX();
    }

    public int getVez() {
        return vez;
    }

    /**
     * Returns every hand and every discarded card to the deck, reshuffles, and clears the card
     * flags. maos is left empty, so hands must be added again before distribui.
     */
    public void reset(boolean restart) {
        for (int i = 0; i < 4; i++) {
            baralho.getCartas().addAll(maos.get(i).getCartas());
        }
        maos = new ArrayList<>();

        baralho.getCartas().addAll(descarte.getCartas());
        Collections.shuffle(baralho.getCartas());
        for(Carta c : baralho.getCartas()){
            c.setMoving(false);
            c.setNoDescarte(false);
        }

        descarte = new Descarte();
        // With restart and a saved deck, the saved order is restored and the same seat starts
        // again. Otherwise the new shuffle is saved and the starting seat moves one place, e.g.
        // from 3 to 0.
        if (restart && restore()) {
            pode_jogar_novamente = false;
            vez = lastposition;
        } else {
            pode_jogar_novamente = true;
            gameSaver.save(baralho);
            lastposition = vez = (lastposition + 1) % 4;
        }
        if (vez == 0) {
            podePescar = true;
        }
        step = 0;
        quemBateu = NINGUEM_BATEU;
    }

    public Mao getMao() {
        return maos.get(0);
    }

    public Mao getMao(int i) {
        return maos.get(i);
    }

    public boolean restore() {
        if (gameSaver.hasRestore()) {
            gameSaver.restore(baralho);
            return true;
        }
        return false;
    }

}
