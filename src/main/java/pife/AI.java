/*
 * Decides for computer-controlled hands in Pife: which card to take, which card to discard, and
 * whether a hand plus an offered card splits into three separate valid groups of three. temTrinca
 * is the basic test on three card values, and temAlgumaTrinca and getTrincas use it to search
 * combinations. outs scores a hand by counting how many of the values 0 to 51 would complete some
 * group. pescaOuPega and getDescarte compare those scores across candidate hands. Hands are read
 * through Game.getMao, and cards at positions before getFeitas() are left out of scoring and
 * choice.
 */
package pife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * IA
 * Verifica se o jogador bateu, quem cartas pegar, quem trincas montar, quem cartas descartar...
 *
 */
public class AI {
    /**
     * Searches the hand, plus compra when it is given, for three separate valid groups using three
     * levels of nested triple loops; each level removes its group with List.removeAll before the
     * next level searches what is left. On success it returns nine indexes: the first three are
     * positions in the combined list, and the rest come from indexOf in the hand's own list.
     * Otherwise it returns the last partial result it reached (three or six indexes) or an empty
     * list, so callers such as bateu rely on the size being exactly nine.
     */
    public static List<Integer> getTrincas(Mao mao, Carta compra) {
        List<Carta> baralho = new ArrayList<>(mao.getCartas());
        if(compra != null)baralho.add(compra);
        List<Integer> trincas = new ArrayList<>();
        // The bounds stop two and one places short of the end so that i<j<k always picks three
        // distinct positions.
        for(int i = 0; i < baralho.size()-2;i++){
            for (int j = i + 1; j < baralho.size() - 1; j++) {
                for (int k = j + 1; k < baralho.size(); k++) {
                    int[] potencialTrinca = new int[]{baralho.get(i).getValor(), baralho.get(j).getValor(), baralho.get(k).getValor()};
                    Arrays.sort(potencialTrinca);
                    if (temTrinca(potencialTrinca)) {
                        trincas = new ArrayList<>();
                        trincas.add(i);
                        trincas.add(j);
                        trincas.add(k);
                        List<Carta> resto = new ArrayList<>(baralho);
                        List<Carta> toRemove = new ArrayList<>();
                        toRemove.add(baralho.get(i));
                        toRemove.add(baralho.get(j));
                        toRemove.add(baralho.get(k));
                        resto.removeAll(toRemove);
                        for (int l = 0; l < resto.size() - 2; l++) {
                            for (int m = l + 1; m < resto.size() - 1; m++) {
                                for (int n = m + 1; n < resto.size(); n++) {
                                    int[] potencialTrinca1 = new int[]{resto.get(l).getValor(), resto.get(m).getValor(), resto.get(n).getValor()};
                                    Arrays.sort(potencialTrinca1);
                                    if (temTrinca(potencialTrinca1)) {
                                        trincas = new ArrayList<>();
                                        trincas.add(i);
                                        trincas.add(j);
                                        trincas.add(k);
                                        trincas.add(mao.getCartas().indexOf(resto.get(l)));
                                        trincas.add(mao.getCartas().indexOf(resto.get(m)));
                                        trincas.add(mao.getCartas().indexOf(resto.get(n)));
                                        List<Carta> resto2 = new ArrayList<>(resto);
                                        List<Carta> toRemove2 = new ArrayList<>();
                                        toRemove2.add(resto.get(l));
                                        toRemove2.add(resto.get(m));
                                        toRemove2.add(resto.get(n));
                                        resto2.removeAll(toRemove2);
                                        for (int p = 0; p < resto2.size() - 2; p++) {
                                            for (int q = p + 1; q < resto2.size() - 1; q++) {
                                                for (int r = q + 1; r < resto2.size(); r++) {
                                                    int[] potencialTrinca2 = new int[]{resto2.get(p).getValor(), resto2.get(q).getValor(), resto2.get(r).getValor()};
                                                    Arrays.sort(potencialTrinca2);
                                                    if (temTrinca(potencialTrinca2)) {
                                                        List<Integer> res = new ArrayList<>();
                                                        res.add(i);
                                                        res.add(j);
                                                        res.add(k);
                                                        res.add(mao.getCartas().indexOf(resto.get(l)));
                                                        res.add(mao.getCartas().indexOf(resto.get(m)));
                                                        res.add(mao.getCartas().indexOf(resto.get(n)));
                                                        res.add(mao.getCartas().indexOf(resto2.get(p)));
                                                        res.add(mao.getCartas().indexOf(resto2.get(q)));
                                                        res.add(mao.getCartas().indexOf(resto2.get(r)));
                                                        return res;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return trincas;
    }

    /**
     * Sorts the array in place. It accepts three values with the same value/13 that run
     * consecutively, e.g. {3,4,5}, or whose value%13 are 0, 11 and 12, e.g. {0,11,12}. It also
     * accepts three distinct values with the same value%13, e.g. {5,18,31}.
     */
    public static boolean temTrinca(int[] tres) {
        Arrays.sort(tres);
        // When the largest value is 52, only the other two are tested. Because the array is
        // sorted, a second 52 means two of them, which is rejected. Otherwise the two must share
        // value/13 and be one or two apart, e.g. {3,5,52}, or have %13 of 0 paired with 11 or 12.
        if(tres[2] == 52){
            if(tres[1] == 52) return false;
            if(tres[0]/13 == tres[1]/13){
                if(tres[0] + 1 == tres[1]) return true;
                if(tres[0] + 2 == tres[1]) return true;
                if(tres[0] % 13 == 0 && (tres[1] % 13 == 11 || tres[1] % 13 == 12)) return true;
            }
            return false;
        }
        return (tres[0] / 13 == tres[1] / 13 && tres[0] / 13 == tres[2] / 13 &&
                ( (tres[0] + 1 == tres[1] && tres[1] + 1 == tres[2]) ||
                        (tres[1] % 13 == 11 && tres[2] % 13 == 12 && tres[0] % 13 == 0))) ||
                (tres[0] % 13 == tres[1] % 13 && tres[0] % 13 == tres[2] % 13 &&
                        tres[0] != tres[1] && tres[0] != tres[2] && tres[1] != tres[2]);
    }

    /**
     * Tries every unordered triple of the array with temTrinca and stops at the first match; an
     * array shorter than three gives false.
     */
    public static boolean temAlgumaTrinca(int[] maior) {
        for(int i = 0; i < maior.length - 2;i++){
            for(int j = i+1; j < maior.length; j++){
                for(int k = j+1; k < maior.length; k++){
                    if(temTrinca(new int[]{maior[i],maior[j],maior[k]})) return true;
                }
            }
        }
        return false;
    }

    /**
     * Simulates swapping each free hand card for the top discard and keeps the swap with the most
     * outs; on a tie the first such card is kept. It returns that hand card only when its outs
     * beat the current hand's outs times a difficulty factor, so a non-null result means taking
     * the discard pays off. For example, difficulty 0 with 10 current outs needs more than 13. The
     * caller must make sure the discard pile is not empty.
     */
    public static Carta pescaOuPega(Game game, int ai){
        Mao mao = game.getMao(ai);
        Carta descarte = game.descarte.getLast();
        int outs = 0;
        Carta pegar = null;
        for(Carta c : mao.getCartas()){
            // Cards already counted by getFeitas() are never offered for the swap.
            if(mao.getCartas().indexOf(c) < mao.getFeitas()) continue;
            List<Carta> hand = new ArrayList<>(mao.getCartas());
            hand.remove(c);
            hand.add(descarte);
            int outs2 = outs(hand, game,  ai);
            if(outs2 > outs){
                pegar = c;
                outs = outs2;
            }
        }
        // The factor stays 1 for any difficulty outside 0 to 3.
        float percent = 1;
        
        switch(game.getMao(ai).getDificuldade()){
            case 0:
                percent = 1.3f;
                break;
            case 1:
                percent = 7;
                break;
            case 2:
            case 3:
                percent = 564;
                break;
        }
        return (outs > outs(mao.getCartas(), game, ai) * percent) ? pegar : null;
    }


    /**
     * Picks the free card whose removal leaves the highest outs. outs starts at -1 so that a card
     * leaving zero outs can still be chosen. The last card is the fallback when no card is
     * eligible.
     */
    public static Carta getDescarte(Game game, int aiHuman){
        Mao mao = game.getMao(aiHuman);
        Carta retorno = mao.getCartas().get(mao.getCartas().size()-1);
        int outs = -1;
        for(Carta c : mao.getCartas()){
            if(mao.getCartas().indexOf(c) < mao.getFeitas()) continue;
            List<Carta> hand = new ArrayList<>(mao.getCartas());
            hand.remove(c);
            int outs2 = outs(hand, game, aiHuman);
            if(outs2 > outs){
                retorno = c;
                outs = outs2;
            }
        }
        return retorno;
    }

    public static List<Carta> criaBaralho(){
        List<Carta> cartas = new ArrayList<>();
        // Builds 104 cards with ids 0 to 103, then shuffles them.
        for (int i = 0; i < 6 * 17 + 2; i++) {
            cartas.add(new Carta(i, false, 0));
        }
        Collections.shuffle(cartas);
        return cartas;
    }


    /**
     * Scores the free part of hand, from getFeitas() on, by adding each value 0 to 51 in turn and
     * asking temAlgumaTrinca whether any group now forms. Each completing value adds 2, minus one
     * for each discard-pile card of that value when difficulty is 0. The result is 0 once
     * getFeitas() reaches 9.
     */
    public static int outs(List<Carta> hand, Game game, int ai) {
            if (game.getMao(ai).getFeitas() >= 9) return 0;
            // Clamped at 0 so that a list shorter than getFeitas() gives an empty array rather
            // than a negative size.
            int topHand = Math.max(hand.size() - game.getMao(ai).getFeitas(), 0);
            int[] hand2 = new int[topHand];
            for (int j = 0; j < topHand; j++) {
                hand2[j] = hand.get(game.getMao(ai).getFeitas() + j).getValor();
            }

            int outs = 0;
            for (int j = 0; j < 52; j++) {
                int outsPorCarta = 2;
                if (game.getMao(ai).getDificuldade() == 0) {
                    for (Carta c : new ArrayList<>(game.getDescarte().getCartas())) {
                        if (c.getValor() == j) {
                            outsPorCarta--;
                        }
                    }
                }
                int[] hand3 = Arrays.copyOf(hand2, hand2.length + 1);
                hand3[hand3.length - 1] = j;
                {
                    if (temAlgumaTrinca(hand3)) {
                        outs += outsPorCarta;
                    }
                }
            }
        return outs;
    }


    /**
     * Only the size of t is read: nine indexes, meaning three complete groups from getTrincas,
     * count as a win, and mao and carta are not used.
     */
    public static boolean bateu(Mao mao, Carta carta, List<Integer> t) {
        if (t.size() == 9) {
            return true;
        }
        return false;
    }

    public static boolean bateu(Mao mao, Carta carta) {
        return bateu(mao, carta, getTrincas(mao, carta));
    }

    /**
     * Sorts the list in place, in ascending order of getValor.
     */
    public static void orderByValor(List<Carta> aCartas) {
        Collections.sort(aCartas, (a, b) -> {
            return ((a.getValor() > b.getValor()))?1:-1;
        });
    }
}
