/*
 * Tests online mode against the Firebase database, with seat 1 played by "bot", whose moves the
 * tests write as its app would. Before each test, Host is prepared, the online, rodadas and chats
 * trees are cleared, the bot's user is written with 1000 fichas, the day's reward and the welcome
 * are marked as done, and MainActivity loads the user. sentaPeloLobby takes a seat through the
 * lobby at the 100 table; rodada then seats and posts the bot, pays, and backdates the countdown
 * so a round is dealt. Tests check both the screen and the database, read with ler, and @After
 * gives back the user's fichas.
 */
package com.selvitor.pife;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pife.Carta;
import pife.GameOnline;
import visual.RecompensaDiaria;

/** Online mode against the game server's stand-in: the other player (seat 1, "bot") writes to the database what its app would. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    ViewOnline mesa;
    ActivityController<ViewOnline> tela;
    ModoOnline lobby;
    /**
     * The id of the round that rodada dealt, used as the key under rodadas/.
     */
    String partida;
    int fichasAntes;

    @Before
    public void entra() {
        Host.prepare();
        // Each test starts with no tables, rounds or chats left over from another test.
        for (String p : new String[]{"online", "rodadas", "chats"}) db(p).removeValue();
        // The bot starts at 1000 fichas, so after its 100 bet the tests expect 900.
        db("users/bot").setValue(map("id", "bot", "nome", "Bot", "n", "bot", "pp", 1, "fichas", 1000));
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_PRIVATE", 0).edit() // today's reward taken, welcome seen
                .putLong("recompensa_last", System.currentTimeMillis()).putBoolean("primeiraonline", false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Host.run(5000, () -> MainActivity.user != null));
        fichasAntes = MainActivity.user.getFichas();
    }

    @After
    public void sai() {
        if (tela != null) tela.destroy();
        db("users/" + MainActivity.user.getId() + "/fichas").setValue(fichasAntes); // other tests share the account
        // Always runs the full 100 ms, so the fichas write and any pending listeners are processed
        // before the service is destroyed.
        Host.run(100, () -> false);
        Host.stop();
    }

    static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /**
     * Arguments alternate key and value: map("id", "bot", "pi", 0) gives {id=bot, pi=0}; an odd
     * count throws at kv[i + 1].
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static DataSnapshot ler(String path) {
        // The listener writes into an array because a lambda or anonymous class can only capture
        // effectively final locals.
        DataSnapshot[] s = new DataSnapshot[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot d) { s[0] = d; }
            public void onCancelled(DatabaseError e) { }
        });
        // Waits up to 1 s for the one-shot read; if no data arrives in that time the method
        // returns null, and the caller's getValue then throws.
        Host.run(1000, () -> s[0] != null);
        return s[0];
    }

    static void toca(View v, int acao, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, acao, 10, y, 0));
    }

    String mesaPath() {
        // Tables live under the 100 bet level, the level every test here plays at.
        return "online/mesas/100/" + mesa.idMesa;
    }

    // Lobby: "lugar rapido" at the 100 table; the server answers with a table and the table screen opens.
    void sentaPeloLobby() {
        lobby = Robolectric.buildActivity(ModoOnline.class).setup().get();
        // The lobby has three summary rows, and row 0 is the 100 table.
        assertTrue(Host.run(3000, () -> ((ViewGroup) lobby.findViewById(R.id.resumo_tudo)).getChildCount() == 3));
        View resumo100 = ((ViewGroup) lobby.findViewById(R.id.resumo_tudo)).getChildAt(0);
        // The "no fichas" notice is hidden, so the user can afford this table.
        assertEquals(View.GONE, resumo100.findViewById(R.id.resumo_semfichas).getVisibility());
        resumo100.findViewById(R.id.resumo_lugar).performClick();
        assertTrue(Host.run(3000, () -> shadowOf(lobby).peekNextStartedActivity() != null));
        tela = Robolectric.buildActivity(ViewOnline.class, shadowOf(lobby).getNextStartedActivity()).setup();
        mesa = tela.get();
        // Waits until the game exists and the user appears in a seat.
        assertTrue("na mesa", Host.run(5000, () -> mesa.game != null && mesa.hasEu));
    }

    // The bot sits at seat 1 and posts; I pay; the countdown has run out; the server deals.
    void rodada() {
        sentaPeloLobby();
        // The bot takes seat 1, then posts its bet for the next round.
        db(mesaPath() + "/jogadores/1").setValue(map("id", "bot", "pi", 0));
        db(mesaPath() + "/postAposta/jogadores/1").setValue(map("id", "bot"));
        assertTrue(Host.run(3000, () -> mesa.findViewById(R.id.online_pagar).getVisibility() == View.VISIBLE && mesa.game.post[1]));
        mesa.findViewById(R.id.online_pagar).performClick();
        // The post time is moved 12 s back, so the countdown the client checks has already run out
        // and the deal proceeds.
        db(mesaPath() + "/postAposta/time").setValue(System.currentTimeMillis() - 12000);
        // The round is dealt once the status is InGame and the bot's hand has been built.
        assertTrue("distribuiu", Host.run(5000, () -> mesa.game.status.equals("InGame") && mesa.game.getMaos()[1] != null));
        partida = mesa.game.partida_id;
    }

    @Test
    public void lugarRapidoAbreAMesaComOJogadorSentado() {
        sentaPeloLobby();
        // With only the user seated, the table is still waiting for players.
        assertEquals("Waiting", ler(mesaPath() + "/status").getValue(String.class));
        assertEquals(MainActivity.user.getId(), ler(mesaPath() + "/jogadores/0/id").getValue(String.class));
        View eu = mesa.viewsPlayers[0];
        assertTrue(Host.run(3000, () -> eu.findViewById(R.id.mostra_layout).getVisibility() == View.VISIBLE));
        assertEquals(MainActivity.user.getNome(), ((TextView) eu.findViewById(R.id.mostra_nick)).getText().toString());
        assertEquals(View.VISIBLE, mesa.viewsPlayers[1].findViewById(R.id.mostra_lugar_vago).getVisibility());
        // The level summary counts the one seated player.
        assertEquals(1, (int) ler("online/resumomesas/100/jogadores").getValue(Integer.class));
        ((ViewGroup) lobby.findViewById(R.id.resumo_tudo)).getChildAt(0).findViewById(R.id.resumo_vermesas).performClick();
        ViewGroup mesas = lobby.findViewById(R.id.resumo_mesas); // the table list: one row, my name at seat 1
        assertTrue(Host.run(3000, () -> mesas.getChildCount() == 1 && mesas.getChildAt(0) instanceof ViewGroup
                && MainActivity.user.getNome().equals(((TextView) mesas.findViewById(R.id.mesa_txt1)).getText().toString())));
    }

    @Test
    public void apostaPagaDistribuiARodada() {
        rodada();
        DataSnapshot r = ler("rodadas/" + partida);
        // The pot is 200, from two bets of 100.
        assertEquals(200, (int) r.child("pote").getValue(Integer.class));
        // Two 52-card decks, stored as one comma-separated list of 104 ids.
        assertEquals(104, r.child("baralho").getValue(String.class).split(",").length);
        assertEquals(0, (int) r.child("button").getValue(Integer.class));
        assertEquals(9, mesa.game.getMaos()[0].getCartas().size());
        assertEquals(9, mesa.game.getMaos()[1].getCartas().size());
        // 104 - 18 = 86 cards left after two hands of nine.
        assertEquals(104 - 18, mesa.game.getBaralho().getCartas().size());
        assertTrue(Host.run(3000, () -> MainActivity.user.getFichas() == fichasAntes - 100));
        assertEquals(900, (int) ler("users/bot/fichas").getValue(Integer.class));
    }

    @Test
    public void jogadasSaoReproduzidasIgualNosDoisClientes() {
        rodada();
        // A second client on the same table, reading the same database paths; at the end it must
        // hold the same hands, deck, discard and turn, and its listeners are removed.
        GameOnline outro = new GameOnline(mesa.idMesa, 100);
        Carta topo = mesa.game.getBaralho().getCartas().get(0);
        // A tap on the deck's top card draws it.
        toca(mesa.map.get(topo), MotionEvent.ACTION_DOWN, 0); // pesca
        assertTrue(Host.run(3000, () -> mesa.game.getMaos()[0].getCartas().contains(topo)));
        arrasta(mesa.game.getMaos()[0].getCartas().get(0)); // descarta
        assertTrue(Host.run(3000, () -> mesa.game.getVez() == 1));
        int doBot = mesa.game.getMaos()[1].getCartas().get(0).getId();
        // Two plays for seat 1, pushed in order; the second carries the bot's first card in c,
        // which then tops the discard.
        db("rodadas/" + partida + "/jogadas").push().setValue(map("j", 3, "quem", 1, "t", ServerValue.TIMESTAMP));
        db("rodadas/" + partida + "/jogadas").push().setValue(map("j", 1, "quem", 1, "c", doBot, "t", ServerValue.TIMESTAMP));
        assertTrue(Host.run(3000, () -> mesa.game.getVez() == 0 && mesa.game.getDescarte().getLast().getId() == doBot));
        Carta troca = mesa.game.getMaos()[0].getCartas().get(3);
        arrasta(troca); // troca pela carta do descarte
        assertTrue(Host.run(3000, () -> mesa.game.getDescarte().getLast() == troca));
        assertTrue(ids(mesa.game.getMaos()[0].getCartas()).contains(doBot));
        assertEquals(1, mesa.game.getVez());
        assertTrue(Host.run(3000, () -> outro.getDescarte() != null && outro.getDescarte().getCartas().size() == 1
                && outro.getDescarte().getLast().getId() == troca.getId()));
        // Hands are compared by card id, since each client holds its own Carta objects.
        for (int m = 0; m < 2; m++)
            assertEquals(ids(mesa.game.getMaos()[m].getCartas()), ids(outro.getMaos()[m].getCartas()));
        assertEquals(ids(mesa.game.getBaralho().getCartas()), ids(outro.getBaralho().getCartas()));
        assertEquals(mesa.game.getVez(), outro.getVez());
        outro.removeListeners();
    }

    @Test
    public void bateComDoisToquesELevaOPote() {
        rodada();
        // The deck the server shuffled, with A-2-3 of three suits first: my hand.
        StringBuilder b = new StringBuilder("0,1,2,13,14,15,26,27,28");
        // The remaining ids from 0 to 103 follow the nine in ascending order, giving
        // "0,1,2,13,14,15,26,27,28,3,4,5,…".
        for (int i = 0; i < 104; i++) if (!Set.of(0, 1, 2, 13, 14, 15, 26, 27, 28).contains(i)) b.append(",").append(i);
        db("rodadas/" + partida + "/baralho").setValue(b.toString());
        // The client deals again from the rewritten deck; id 28 in hand 0 shows that the new order
        // has been applied.
        assertTrue(Host.run(3000, () -> ids(mesa.game.getMaos()[0].getCartas()).contains(28)));
        // The two taps on the background are the knock.
        mesa.findViewById(R.id.online_background).performClick();
        mesa.findViewById(R.id.online_background).performClick();
        assertTrue("bateu", Host.run(3000, () -> mesa.game.bateu && mesa.game.quemBateu == 0));
        // The pot of 200, less the user's own bet of 100, leaves a net gain of 100.
        assertTrue("pote pago", Host.run(9000, () -> MainActivity.user.getFichas() == fichasAntes + 100));
        assertTrue(Host.run(3000, () -> mesa.game.status.equals("Waiting")));
        assertEquals(1000 - 100, (int) ler("users/bot/fichas").getValue(Integer.class));
    }

    @Test
    public void lugarDeQuemSaiNoMeioDaRodadaFicaLivreNoFim() {
        rodada();
        // Leaving in the middle of a round records a quit for seat 0 instead of freeing the seat
        // at once.
        tela.destroy();
        tela = null;
        assertEquals(MainActivity.user.getId(), ler(mesaPath() + "/quit/0/id").getValue(String.class));
        // The round's end record, written as the bot's app would write it.
        db("rodadas/" + partida + "/b").setValue(map("quem", 1, "t", ServerValue.TIMESTAMP));
        assertTrue("lugar livre", Host.run(3000, () -> !ler(mesaPath() + "/jogadores").hasChild("0")));
        assertFalse(ler(mesaPath()).hasChild("quit"));
        assertEquals("bot", ler(mesaPath() + "/jogadores/1/id").getValue(String.class));
        // Only the bot is still counted at the table.
        assertEquals(1, (int) ler("online/resumomesas/100/jogadores").getValue(Integer.class));
    }

    @Test
    public void chatEMemesAparecemNoLugarDeQuemEnviou() {
        sentaPeloLobby();
        // The bot is seated, but no round is dealt.
        db(mesaPath() + "/jogadores/1").setValue(map("id", "bot", "pi", 0));
        ViewGroup meu = mesa.findViewById(R.id.pl0c), doBot = mesa.findViewById(R.id.pl1c);
        mesa.findViewById(R.id.meme2).performClick();
        // A meme shows in the sender's seat as a view that is not a TextView.
        assertTrue("meme", Host.run(3000, () -> meu.getChildCount() == 1 && !(meu.getChildAt(0) instanceof TextView)));
        TextView edit = mesa.findViewById(R.id.online_edit);
        edit.setText("bom jogo");
        // Enter in the edit field sends the text.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue("texto", Host.run(3000, () -> meu.getChildAt(0) instanceof TextView
                && ((TextView) meu.getChildAt(0)).getText().toString().equals("bom jogo")));
        db("chats/" + mesa.idMesa).push().setValue(map("id", "bot", "t", ServerValue.TIMESTAMP, "quem", 1, "message", "oi", "type", 1));
        assertTrue("do bot", Host.run(3000, () -> doBot.getChildAt(0) instanceof TextView
                && ((TextView) doBot.getChildAt(0)).getText().toString().equals("oi")));
        // Push keys sort by creation time, so the first child is the meme sent first; its stored
        // message is "1".
        assertEquals("1", ler("chats/" + mesa.idMesa).getChildren().iterator().next().child("message").getValue(String.class));
        // Bubbles go away after 5 s; up to 7 s is allowed.
        assertTrue("balao some em 5 s", Host.run(7000, () -> doBot.getChildCount() == 0 && meu.getChildCount() == 0));
        Host.run(300, () -> false); // the bubbles' timers end
    }

    @Test
    public void tempoEsgotadoPulaAVez() {
        rodada();
        // Every play's time is moved 12 s back, so the user's turn is treated as overdue.
        for (DataSnapshot j : ler("rodadas/" + partida + "/jogadas").getChildren()) // the deal was 12 s ago
            db("rodadas/" + partida + "/jogadas/" + j.getKey() + "/t").setValue(System.currentTimeMillis() - 12000);
        assertTrue("pulou", Host.run(5000, () -> mesa.game.getVez() == 1));
        assertEquals(1, mesa.game.getDescarte().getCartas().size());
        // The skip leaves the hand at nine cards and one card on the discard pile.
        assertEquals(9, mesa.game.getMaos()[0].getCartas().size());
        boolean pulo = false;
        for (DataSnapshot j : ler("rodadas/" + partida + "/jogadas").getChildren())
            pulo |= j.child("j").getValue(Integer.class) == -1 && j.child("quem").getValue(Integer.class) == 0;
        assertTrue(pulo);
    }

    // A won hand that the table's once-a-second update draws first: it says who knocked, from the main thread.
    @Test
    public void maoGanhaMostraQuemBateu() {
        rodada();
        assertTrue(Host.run(3000, () -> "Bot".equals(mesa.game.getPlayers()[1].getNome())));
        // These fields are set directly, as if a won hand had arrived, and the table's update then
        // shows the toast.
        mesa.game.quemBateu = 1;
        mesa.game.bateu = true;
        assertTrue(Host.run(3000, () -> "Bot bateu".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void mesaFechadaNaoMostraMaisOChat() {
        sentaPeloLobby();
        ViewGroup doBot = mesa.findViewById(R.id.pl1c);
        db("chats/" + mesa.idMesa).push().setValue(map("id", "bot", "t", ServerValue.TIMESTAMP, "quem", 1, "message", "oi", "type", 1));
        assertTrue(Host.run(3000, () -> balao(doBot, "oi")));
        tela.destroy();
        tela = null;
        db("chats/" + mesa.idMesa).push().setValue(map("id", "bot", "t", ServerValue.TIMESTAMP, "quem", 1, "message", "tchau", "type", 1));
        // Always waits the full second, during which no bubble for a chat sent after the screen
        // closed may appear.
        assertFalse(Host.run(1000, () -> balao(doBot, "tchau")));
    }

    static boolean balao(ViewGroup lugar, String texto) {
        return lugar.getChildAt(0) instanceof TextView && ((TextView) lugar.getChildAt(0)).getText().toString().equals(texto);
    }

    @Test
    public void mesaFechadaAntesDeMontarSai() {
        // Only created, and destroyed before setup finishes; the screen must end up not running.
        ActivityController<ViewOnline> t = Robolectric.buildActivity(ViewOnline.class,
                new Intent().putExtra("id", "m1").putExtra("aposta", 100)).create();
        t.destroy();
        assertFalse(t.get().isRunning);
    }

    @Test
    public void recompensaDiariaSobeAte500UmaVezPorDia() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_PRIVATE", 0);
        // A last-reward time of 0 makes the reward due when the lobby opens.
        prefs.edit().putLong("recompensa_last", 0).commit();
        int fichas = MainActivity.user.getFichas();
        lobby = Robolectric.buildActivity(ModoOnline.class).setup().get(); // the first reward comes with the lobby
        // The amount per claim: 100 on each of days one to three, 500 on days four and five, then
        // back to 100 after a missed day.
        int[] dias = {100, 100, 100, 500, 500, 100};
        for (int i = 0; i < dias.length; i++) {
            if (i > 0) {
                // 25 hours back counts as the next day; 49 hours back skips a day, which starts
                // the run over at 100.
                long atras = i == dias.length - 1 ? 49 : 25; // a day later; the last one after a missed day
                prefs.edit().putLong("recompensa_last", System.currentTimeMillis() - atras * 3600_000).commit();
                new RecompensaDiaria(lobby, MainActivity.user.getId(), false);
            }
            // Closes the dialog of the claim just made.
            ShadowDialog.getLatestDialog().dismiss();
            new RecompensaDiaria(lobby, MainActivity.user.getId(), false); // the same day again: nothing
            // fichas builds up the expected total, and f is a final copy that the lambda can
            // capture.
            int f = fichas += dias[i];
            assertTrue("dia " + i, Host.run(3000, () -> MainActivity.user.getFichas() == f));
        }
        Host.run(300, () -> false);
        // The same-day calls added nothing, even after the looper has run on.
        assertEquals(fichas, MainActivity.user.getFichas());
    }

    @Test
    public void comprarFichasSoPagaACompraAprovada() {
        lobby = Robolectric.buildActivity(ModoOnline.class).setup().get();
        lobby.findViewById(R.id.online_comprar).performClick();
        BuyActivity loja = Robolectric.buildActivity(BuyActivity.class, shadowOf(lobby).getNextStartedActivity()).setup().get();
        // The store shows the price it loaded for the 1000 pack.
        assertTrue(Host.run(2000, () -> ((TextView) loja.findViewById(R.id.text_buy_1000)).getText().toString().equals("R$ 1,99")));
        // With no approval set, the purchase ends cancelled and pays nothing.
        loja.findViewById(R.id.img_buy_1000).performClick();
        assertTrue(Host.run(2000, () -> "Compra cancelada".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(fichasAntes, MainActivity.user.getFichas());
        // Approves only the next purchase, the 5000 pack.
        BillingClient.approveNextPurchase();
        loja.findViewById(R.id.img_buy_5000).performClick();
        assertTrue(Host.run(3000, () -> MainActivity.user.getFichas() == fichasAntes + 5000));
        assertTrue(loja.isFinishing());
    }

    @Test
    public void bateLogoAposDescartarAUltimaCartaDoBaralho() {
        rodada();
        // My A-2-3 of three suits, the bot's nine, one card left in the deck.
        db("rodadas/" + partida + "/baralho").setValue("0,1,2,13,14,15,26,27,28,3,4,5,6,7,8,9,10,11,40");
        assertTrue(Host.run(3000, () -> mesa.game.getBaralho().getCartas().size() == 1));
        Carta ultima = mesa.game.getBaralho().getCartas().get(0);
        toca(mesa.map.get(ultima), MotionEvent.ACTION_DOWN, 0); // pesca a ultima
        assertTrue(Host.run(3000, () -> mesa.game.getMaos()[0].getCartas().contains(ultima)));
        // The last card is discarded as soon as it is drawn, and the two background taps knock at
        // once.
        arrasta(ultima); // descarta e bate de pronto
        mesa.findViewById(R.id.online_background).performClick();
        mesa.findViewById(R.id.online_background).performClick();
        assertTrue("bateu", Host.run(3000, () -> mesa.game.bateu && mesa.game.quemBateu == 0));
        assertTrue(Host.run(6000, () -> ler("rodadas/" + partida).hasChild("b")));
        // The end record is written within 6 s and names seat 0 as the winner.
        assertEquals("the end record names the winner", 0, (int) ler("rodadas/" + partida + "/b/quem").getValue(Integer.class));
    }

    @Test
    public void baralhoAcabadoNaoEncerraARodadaSeguinte() {
        rodada();
        // Eighteen ids are just the two hands of nine, so the deck is empty.
        db("rodadas/" + partida + "/baralho").setValue("0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17"); // no card left to draw
        // With no card to draw, the round ends with quemBateu 9 rather than a seat number.
        assertTrue(Host.run(3000, () -> mesa.game.bateu && mesa.game.quemBateu == 9));
        db("rodadas/" + partida + "/b").setValue(map("quem", 9, "t", ServerValue.TIMESTAMP)); // the bot's app wrote it first
        assertTrue(Host.run(3000, () -> mesa.game.status.equals("Waiting")));
        // The next round starts the same way rodada starts one: the bot posts, the user pays, and
        // the countdown is backdated.
        db(mesaPath() + "/postAposta/jogadores/1").setValue(map("id", "bot"));
        assertTrue(Host.run(3000, () -> mesa.findViewById(R.id.online_pagar).getVisibility() == View.VISIBLE && mesa.game.post[1]));
        mesa.findViewById(R.id.online_pagar).performClick();
        db(mesaPath() + "/postAposta/time").setValue(System.currentTimeMillis() - 12000);
        assertTrue("nova rodada", Host.run(3000, () -> !partida.equals(mesa.game.partida_id)));
        String nova = mesa.game.partida_id;
        // Always waits the full 5 s, so any end record the user's app writes for the finished
        // round would have arrived.
        Host.run(5000, () -> false); // my app's end record for the finished round
        assertFalse(ler("rodadas/" + nova).hasChild("b"));
        assertEquals("InGame", ler(mesaPath() + "/status").getValue(String.class));
    }

    @Test
    public void apostasVoltamAoLugarDepoisDeIrParaOPote() {
        rodada();
        // Always waits the full second, twice the length of the move into the pot.
        Host.run(1000, () -> false); // the bets move into the pot (0.5 s)
        for (int i = 0; i < 2; i++) {
            assertEquals(0, mesa.viewsAposta[i].getTranslationX(), 0);
            assertEquals(0, mesa.viewsAposta[i].getTranslationY(), 0);
        }
    }

    void arrasta(Carta c) {
        View v = mesa.map.get(c);
        toca(v, MotionEvent.ACTION_DOWN, 0);
        // Dragging 3000 px up takes the card off the hand, which discards it, or swaps it for the
        // top of the discard when that card is to be taken.
        toca(v, MotionEvent.ACTION_MOVE, -3000);
        toca(v, MotionEvent.ACTION_UP, -3000);
    }

    static Set<Integer> ids(List<Carta> cartas) {
        Set<Integer> s = new HashSet<>();
        // Iterates over a copy, so changes the game makes to its list during the loop do not
        // affect the iteration.
        for (Carta c : new ArrayList<>(cartas)) s.add(c.getId());
        return s;
    }
}
