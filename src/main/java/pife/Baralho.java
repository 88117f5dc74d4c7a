/*
 * Holds the draw pile as a list filled by AI.criaBaralho; pesca takes cards from the front and
 * returns null once the pile is empty.
 */
package pife;

import java.util.ArrayList;
import java.util.List;

public class Baralho {
        private List<Carta> cartas = new ArrayList<>();

        public Carta pesca() {
            if(cartas.size() > 0)
                return cartas.remove(0);
            return null;
        }

        public void popular(){
            cartas = AI.criaBaralho();
        }

        public List<Carta> getCartas() {
            return cartas;
        }
    }
