/*
 * Tests the offline game against the AI through ViewOffline's views and fields. Before each test,
 * Host is prepared, MainActivity starts and loads its user, the first difficulty is tapped, and
 * the game activity is built from the recorded intent, with the test waiting until cards are
 * dealt. Tests then rig a hand with daTresJogos, which swaps cards among the live hand and deck
 * lists through reflection, and play by sending touch events to card views looked up in jogo.map.
 * Two further tests check GameView's refresh against a concurrent reset, and which goals a win
 * with three aces counts for.
 */
package com.selvitor.pife;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pife.Baralho;
import pife.Carta;
import pife.Game;
import pife.Mao;
import recursos.Recurso;
import visual.GameView;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    MainActivity main;
    ViewOffline jogo;

    @Before
    public void abreJogo() {
        // Must come before the activity is built, because it resets the open-screen flags and the
        // process lifecycle and binds the music service.
        Host.prepare();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Host.run(5000, () -> MainActivity.user != null));
        main.findViewById(R.id.main_dif1).performClick();
        // The difficulty button starts the game for a result, so the intent is taken from the
        // for-result record.
        jogo = Robolectric.buildActivity(ViewOffline.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        assertTrue("cartas distribuidas", Host.run(5000, () -> jogo.game != null));
    }

    @After
    public void fecha() {
        // The game screen is finished before Host.stop() destroys the music service.
        jogo.finish();
        Host.stop();
    }

    @Test
    public void vitoriaMostraOResultadoEDaAsFichas() throws Exception {
        int fichas = MainActivity.user.getFichas();
        daTresJogos(0);
        // When it is seat 0's turn, a tap on a deck card draws; the rigged hand then wins.
        if (jogo.game.getVez() == 0) toca(jogo.map.get(cartaDoBaralho()), MotionEvent.ACTION_DOWN, 0);
        assertTrue("resultado", Host.run(20000, () -> jogo.alerta.isShowing()));
        assertEquals(0, jogo.game.getQuemBateu());
        assertEquals("VOCÊ BATEU!", ((TextView) jogo.alerta.findViewById(R.id.alert_titulo)).getText().toString());
        assertTrue("dificuldade 1 paga 15 fichas", Host.run(3000, () -> MainActivity.user.getFichas() == fichas + 15));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE).getBoolean("b0", false));
    }

    @Test
    public void derrotaPermiteJogarDeNovoOMesmoBaralhoComOVideo() throws Exception {
        // Captured before daTresJogos rigs the cards, so the assert after the replay shows that
        // the replay deals the original hand, not the rigged one.
        List<Set<Integer>> primeiraMao = maos();
        // Rigs seat 1, an AI hand, so the AI wins.
        daTresJogos(1);
        if (jogo.game.getVez() == 0) {
            toca(jogo.map.get(cartaDoBaralho()), MotionEvent.ACTION_DOWN, 0);
            assertTrue(Host.run(5000, () -> jogo.game.getMao().getCartas().size() == 10));
            View minha = jogo.map.get(jogo.game.getMao().getCartas().get(9));
            // On seat 0's turn the tenth card, just drawn, is pressed at y 2000 and dragged to y
            // 0, which discards it and passes the turn.
            toca(minha, MotionEvent.ACTION_DOWN, 2000);
            toca(minha, MotionEvent.ACTION_MOVE, 0);
            toca(minha, MotionEvent.ACTION_UP, 0);
        }
        assertTrue("perdeu", Host.run(20000, () -> jogo.alerta.isShowing()));
        assertEquals(1, jogo.game.getQuemBateu());
        assertEquals("PERDEU!", ((TextView) jogo.alerta.findViewById(R.id.alert_titulo)).getText().toString());
        // The red button in the result dialog starts the replay that the test's name says comes
        // with the video.
        jogo.alerta.findViewById(R.id.btnvermelho).performClick();
        assertTrue("mesmo baralho", Host.run(5000, () -> !jogo.bateu));
        assertEquals("a minha mao de novo (as da IA ja podem ter jogado)", primeiraMao.get(0), maos().get(0));
        // After one replay the option to play again is no longer offered.
        assertFalse(jogo.game.pode_jogar_novamente);
        assertEquals("mesma dificuldade", 1, jogo.game.getMao(2).getDificuldade());
    }

    // ViewOffline's thread refreshes the table while the main thread deals a new round.
    @Test
    public void novaRodadaEnquantoAMesaSeAtualiza() throws Exception {
        // Built directly, with no activity, and given no-op callbacks; any Throwable from the
        // refresh thread is kept in erro and asserted null at the end.
        GameView game = new GameView(720, 1200, 100, 140, () -> {}, () -> {}, () -> {}, false, 1);
        Throwable[] erro = {null};
        Thread mesa = new Thread(() -> {
            try {
                for (int i = 0; i < 20000; i++) game.refresh(false);
            } catch (Throwable e) {
                erro[0] = e;
            }
        });
        mesa.start();
        while (mesa.isAlive()) game.reset(false);
        assertNull(erro[0]);
    }

    // A win holding three aces counts for the aces goals, not for the score goal (1000 points).
    @Test
    public void trincaDeAsesNaoContaComoPontuacao() {
        Mao mao = new Mao(false, 0);
        // Ids 0, 13 and 26 are the three aces, plus ids 1 to 6; the card with id 7 is passed
        // separately as the winning card.
        for (int id : new int[]{0, 13, 26, 1, 2, 3, 4, 5, 6}) mao.addCarta(new Carta(id, false, 0));
        List<Integer> tipos = new ArrayList<>();
        for (Recurso r : jogo.rm.setResult(mao, new Carta(7, false, 0), true, 60000, 0)) tipos.add(r.getType());
        assertTrue(tipos.contains(Recurso.VITORIA_COM_ASES));
        assertFalse(tipos.contains(Recurso.PONTUACAO));
    }

    private List<Set<Integer>> maos() {
        List<Set<Integer>> maos = new ArrayList<>();
        for (int m = 0; m < 4; m++) {
            Set<Integer> ids = new HashSet<>();
            // Card ids per seat, gathered into sets so that card order does not matter when hands
            // are compared.
            for (Carta c : jogo.game.getMao(m).getCartas()) ids.add(c.getId());
            maos.add(ids);
        }
        return maos;
    }

    private Carta cartaDoBaralho() {
        // Returns null if no card is in the deck.
        for (Carta c : jogo.game.getCartas()) if (jogo.game.isDoBaralho(c)) return c;
        return null;
    }

    private static void toca(View v, int acao, float y) {
        // The touch is always at x 10, with down time and event time 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, acao, 10, y, 0));
    }

    // A mao recebe A-2-3 de paus, os 5 de paus, copas e ouros e J-Q-K de espadas, trocando cartas com as outras maos e o baralho.
    private void daTresJogos(int mao) throws Exception {
        // The deck is private, so it is reached through reflection.
        Field f = Game.class.getDeclaredField("baralho");
        f.setAccessible(true);
        List<List<Carta>> lugares = new ArrayList<>();
        // These are the game's own lists, so set() moves cards inside the running game; the hands
        // come first and the deck last.
        for (int m = 0; m < 4; m++) lugares.add(jogo.game.getMao(m).getCartas());
        lugares.add(((Baralho) f.get(jogo.game)).getCartas());
        List<Carta> alvo = jogo.game.getMao(mao).getCartas();
        int[] ids = {0, 1, 2, 4, 17, 30, 49, 50, 51};
        for (int i = 0; i < ids.length; i++) {
            Carta quer = null;
            for (Carta c : jogo.game.getCartas()) if (c.getId() == ids[i]) quer = c;
            // Swapping keeps every card exactly once: for example, if the wanted id sits at
            // position k of the deck, the deck's slot k gets the hand's card i and the hand's slot
            // i gets the wanted card; if the wanted card is already at i, both sets write the same
            // card.
            Carta sai = alvo.get(i);
            for (List<Carta> l : lugares) {
                int k = l.indexOf(quer);
                if (k >= 0) {
                    l.set(k, sai);
                    alvo.set(i, quer);
                    break;
                }
            }
        }
    }
}
