/*
 * Keeps the discard pile as a list whose end is its top. addCarta pushes a card, getLast peeks at
 * it, and resgata clears the top card's setNoDescarte flag before popping it. Both getLast and
 * resgata return null when the pile is empty.
 */
package pife;

import java.util.ArrayList;
import java.util.List;

public class Descarte {
        private List<Carta> cartas = new ArrayList<>();

        public void addCarta(Carta c){
            cartas.add(c);
        }

        public Carta getLast(){
            return (cartas.size() > 0)?cartas.get(cartas.size() - 1):null;
        }

        public Carta resgata(){
            if(cartas.size() > 0)
            cartas.get(cartas.size() - 1).setNoDescarte(false);
            return (cartas.size() > 0)?cartas.remove(cartas.size() - 1):null;
        }

        public List<Carta> getCartas() {
            return cartas;
        }
    }
