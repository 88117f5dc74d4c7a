/*
 * Checks the card rules through AI, Mao and Tester: which triples of values form a game, how a
 * hand is sorted into finished games, when a hand has won with or without a table card, and
 * whether a four-hand game ends with a winner and replays its deck only once.
 */
package pife;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RulesTest {

    private static Mao mao(int... ids) {
        Mao mao = new Mao(true, 0);
        for (int id : ids) mao.addCarta(new Carta(id, false, 0));
        return mao;
    }

    @Test
    public void trincasSeguemAsRegras() {
        assertTrue("sequencia de um naipe", AI.temTrinca(new int[]{2, 0, 1}));
        assertTrue("dama, rei e as", AI.temTrinca(new int[]{11, 12, 0}));
        assertFalse("naipes diferentes", AI.temTrinca(new int[]{11, 12, 13}));
        assertFalse("sem sequencia", AI.temTrinca(new int[]{0, 1, 3}));
        // Values come from Carta.getValor, so these cases follow Carta's mapping. The message at
        // the next assertion says id 55 (52 plus 3) is the same card as id 3 from the second deck.
        int c4 = new Carta(3, false, 0).getValor(), p4 = new Carta(16, false, 0).getValor();
        int o4SegundoBaralho = new Carta(52 + 29, false, 0).getValor();
        assertTrue("mesmo numero de naipes diferentes", AI.temTrinca(new int[]{c4, p4, o4SegundoBaralho}));
        assertFalse("a mesma carta dos dois baralhos", AI.temTrinca(new int[]{c4, new Carta(55, false, 0).getValor(), p4}));
        assertTrue("coringa completa a sequencia", AI.temTrinca(new int[]{0, 52, 2}));
        assertTrue("coringa na ponta", AI.temTrinca(new int[]{11, 12, 52}));
        assertFalse("dois coringas", AI.temTrinca(new int[]{0, 52, 52}));
    }

    @Test
    public void maoComTresJogosBateEOrdenaOsJogos() {
        // lixo (7 de ouros), A-2-3 de paus, 5 de paus/copas/ouros, J-Q-K de espadas
        Mao mao = mao(32, 1, 17, 49, 0, 4, 51, 2, 30, 50);
        // calcule moves the nine cards of the three games to the front, leaving the leftover id 32
        // at index 9; the loop then checks that each block of three is a valid game.
        assertTrue(mao.calcule());
        assertEquals(9, mao.getFeitas());
        assertEquals(32, mao.getCartas().get(9).getId());
        for (int i = 0; i < 9; i += 3) {
            List<Carta> jogo = mao.getCartas().subList(i, i + 3);
            assertTrue(AI.temTrinca(new int[]{jogo.get(0).getValor(), jogo.get(1).getValor(), jogo.get(2).getValor()}));
        }
        assertTrue(AI.bateu(mao(1, 17, 49, 0, 4, 51, 2, 30, 50), null));
        // The last card, 50, is swapped for 33, which breaks the J-Q-K game, so the hand wins only
        // when card 50 is offered from the table.
        Mao semUmJogo = mao(1, 17, 49, 0, 4, 51, 2, 30, 33);
        assertFalse(AI.bateu(semUmJogo, null));
        assertTrue("a carta da mesa completa o jogo", AI.bateu(semUmJogo, new Carta(50, false, 0)));
    }

    @Test
    public void quatroMaosJogamAteAlguemBater() {
        Tester game = new Tester();
        for (int m = 0; m < 4; m++) assertEquals(9, game.getMao(m).getCartas().size());
        int passos = 0;
        while (!game.avanca()) assertTrue("ninguem bateu", ++passos < 10000);
        int quem = game.getQuemBateu();
        assertTrue(quem >= 0 && quem < 4);
        assertTrue(AI.bateu(game.getMao(quem), null));
    }

    @Test
    public void jogarNovamenteRepeteOMesmoBaralho() {
        Tester game = new Tester();
        List<Integer> primeira = ids(game);
        while (!game.avanca()) ;
        // After the first game, reset(true) clears pode_jogar_novamente and the redeal gives the
        // same ids in the same order. After the second game the flag is set again and the deck
        // differs.
        game.reset(true);
        assertFalse(game.pode_jogar_novamente);
        redistribui(game);
        assertEquals(primeira, ids(game));

        while (!game.avanca()) ;
        game.reset(true);
        assertTrue("so se repete uma vez", game.pode_jogar_novamente);
        redistribui(game);
        assertNotEquals(primeira, ids(game));
    }

    /**
     * There is no assertion; the test passes if these restart and pause calls throw nothing.
     */
    @Test
    public void testerRetomaDepoisDePausar() {
        Tester tester = new Tester();
        tester.restart();
        tester.restart();
        tester.pause();
        tester.restart();
        tester.pause();
    }

    /**
     * Adds four new hands with indexes 0 to 3 before distribui; the test does this after each
     * reset.
     */
    private static void redistribui(Game game) {
        for (int i = 0; i < 4; i++) game.maos.add(new Mao(true, i));
        game.distribui();
    }

    private static List<Integer> ids(Game game) {
        List<Integer> ids = new ArrayList<>();
        for (int m = 0; m < 4; m++) for (Carta c : game.getMao(m).getCartas()) ids.add(c.getId());
        return ids;
    }
}
