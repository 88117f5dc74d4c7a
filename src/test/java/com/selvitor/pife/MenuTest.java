package com.selvitor.pife;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import visual.AlertPife;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    ActivityController<MainActivity> menu;
    MainActivity main;

    @Before
    public void abreMenu() {
        // This runs before the activity is built, so the menu's bind to MusicService finds the
        // registered binder.
        Host.prepare();
        menu = Robolectric.buildActivity(MainActivity.class).setup();
        main = menu.get();
        // The user loads off the main thread. Every test reads MainActivity.user, so a timeout
        // fails here instead.
        assertTrue("usuario carregado", Host.run(5000, () -> MainActivity.user != null));
    }

    @After
    public void fecha() {
        Host.stop();
    }

    private MediaPlayer musicaDoMenu() {
        // Reads the service's player by field name, so renaming mPlayer breaks this helper.
        return ReflectionHelpers.getField(main.musicService, "mPlayer");
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
    }

    @Test
    public void inicioCriaOUsuarioMostraOMenuELigaAMusica() {
        // Deleting the record makes the app write a fresh one, and 1000 chips is what a new record
        // holds.
        FirebaseDatabase.getInstance().getReference().child("users").child(MainActivity.user.getId()).removeValue();
        assertTrue("registro criado de novo", Host.run(3000, () -> MainActivity.user.getFichas() == 1000));
        Map<String, Object> gravado = new HashMap<>();
        FirebaseDatabase.getInstance().getReference().child("users").child(MainActivity.user.getId())
                .addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
                    public void onDataChange(com.google.firebase.database.DataSnapshot s) {
                        gravado.put("fichas", s.child("fichas").getValue(Integer.class));
                        gravado.put("n", s.child("n").getValue(String.class));
                    }
                    public void onCancelled(com.google.firebase.database.DatabaseError e) {}
                });
        // There is no assertion on the wait itself. An empty map fails the asserts below with a
        // null value.
        Host.run(2000, () -> !gravado.isEmpty());
        assertEquals(1000, gravado.get("fichas"));
        assertEquals(MainActivity.user.getNome().toLowerCase(), gravado.get("n"));
        assertEquals(MainActivity.user.getNome(), ((TextView) main.findViewById(R.id.main_nome)).getText().toString());
        assertTrue("musica ligada", Host.run(2000, () -> main.musicService != null));
        // The method reference calls musicaDoMenu() once, right here. The player must already
        // exist, which the previous wait for the bound service provides.
        assertTrue("musica do menu tocando", Host.run(2000, musicaDoMenu()::isPlaying));
    }

    @Test
    public void marcaMensagensEPedidosDeAmizadeNovos() {
        // nanoTime keeps the other user apart from data left by earlier runs in the shared
        // database.
        String eu = MainActivity.user.getId(), outro = "outro" + System.nanoTime();
        assertEquals(View.GONE, main.findViewById(R.id.main_chats_novas).getVisibility());
        social.Social.enviaMensagem(outro, eu, "oi", "Outro", null);
        assertTrue(Host.run(2000, () -> main.findViewById(R.id.main_chats_novas).getVisibility() == View.VISIBLE));
        social.Social.setLidaUltima(eu, outro);
        assertTrue(Host.run(2000, () -> main.findViewById(R.id.main_chats_novas).getVisibility() == View.GONE));
        social.Social.addFriend(outro, eu, null);
        assertTrue(Host.run(2000, () -> main.findViewById(R.id.main_amigos_novas).getVisibility() == View.VISIBLE));
    }

    @Test
    public void menuSegueAContaQueEntrouNoPerfil() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // The first anonymous user becomes the email account. The second sign-in leaves the device
        // on another user, so only the profile login reaches the account.
        auth.signInAnonymously(); // an account with email, made on another device
        auth.getCurrentUser().linkWithCredential(EmailAuthProvider.getCredential("bia@pife.test", "segredo1"));
        String bia = auth.getCurrentUser().getUid();
        OnlineTest.db("users/" + bia).setValue(OnlineTest.map("id", bia, "nome", "Bia Conta", "n", "bia conta", "pp", 2, "fichas", 700));
        auth.signInAnonymously();

        // The menu is stopped as if covered by the profile screen. Its restart must pick up the
        // new account.
        menu.pause().stop();
        ActivityController<Perfil> perfil = Robolectric.buildActivity(Perfil.class).setup();
        ((EditText) perfil.get().findViewById(R.id.perfil_e)).setText("bia@pife.test");
        ((EditText) perfil.get().findViewById(R.id.perfil_s)).setText("segredo1");
        perfil.get().findViewById(R.id.perfil_login).performClick();
        perfil.pause().stop().destroy();
        menu.restart().resume();
        assertTrue(Host.run(3000, () -> bia.equals(MainActivity.user.getId())));
        assertEquals("Bia Conta", ((TextView) main.findViewById(R.id.main_nome)).getText().toString());
        assertEquals("700 fichas", ((TextView) main.findViewById(R.id.main_fichas)).getText().toString());
        // A message to the new account must light the badge, so the menu's listeners follow the
        // new id.
        social.Social.enviaMensagem("outro" + System.nanoTime(), bia, "oi bia", "Outro", null);
        assertTrue(Host.run(2000, () -> main.findViewById(R.id.main_chats_novas).getVisibility() == View.VISIBLE));
    }

    @Test
    public void modoOnlineSoDepoisDaPrimeiraVitoria() {
        main.findViewById(R.id.main_online).performClick();
        // Before the first win, no activity starts and an alert shows instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.alerta.isShowing());
        // b0 is the flag the offline win test finds set after a win.
        prefs().edit().putBoolean("b0", true).commit();
        main.findViewById(R.id.main_online).performClick();
        assertEquals(ModoOnline.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ajustesValemParaOJogoEAMusica() throws Exception {
        main.findViewById(R.id.main_config).performClick();
        AlertPife alerta = main.alerta;
        assertTrue(alerta.isShowing());
        int[][] ajustes = {{R.id.config_s_velocidade, 4}, {R.id.config_s_tamanho, 0}, {R.id.config_s_sound, 100}, {R.id.config_s_music, 80}};
        for (int[] a : ajustes) {
            SeekBar s = alerta.findViewById(a[0]);
            s.setProgress(a[1]);
            // setProgress does not call onStopTrackingTouch, so the test calls it as a finished
            // drag would.
            shadowOf(s).getOnSeekBarChangeListener().onStopTrackingTouch(s);
        }
        assertEquals(4, prefs().getInt("velocidade", -1));
        assertEquals(100, prefs().getInt("sound", -1));

        MediaPlayer musica = musicaDoMenu();
        // 80 on the bar is volume 0.8.
        assertTrue("volume da musica", Host.run(2000, () -> shadowOf(musica).getLeftVolume() == 0.8f));

        // A game opened after the change reads the saved settings: speed 4 gives timeToRefresh
        // 300, size 0 gives cartadiv 6.5, and sound 100 gives full volume.
        ViewOffline jogo = Robolectric.buildActivity(ViewOffline.class, new Intent().putExtra("dificuldade", 2)).setup().get();
        assertEquals(300, jogo.timeToRefresh);
        assertEquals(6.5f, jogo.cartadiv, 0);
        assertEquals("som no maximo", 1f, shadowOf(jogo.media_pesca).getLeftVolume(), 0.001);
        jogo.finish();
    }

    @Test
    public void historicoListaAsFichas() {
        DatabaseReference fichas = FirebaseDatabase.getInstance().getReference().child("fichas").child(MainActivity.user.getId());
        for (int add : new int[]{100, -50}) {
            Map<String, Object> m = new HashMap<>();
            m.put("antes", 1000);
            m.put("add", add);
            m.put("dsc", add > 0 ? "Recompensa" : "Partida");
            m.put("time", System.currentTimeMillis());
            fichas.push().setValue(m);
        }
        main.findViewById(R.id.main_historico).performClick();
        LinearLayout lista = main.alerta.findViewById(R.id.fichas_linear);
        // The two pushed entries show as four children of the list.
        assertTrue(Host.run(3000, () -> lista.getChildCount() == 4));
        // The first row is the reward; its third child holds dsc.
        assertEquals("Recompensa", ((TextView) ((LinearLayout) lista.getChildAt(0)).getChildAt(2)).getText().toString());
    }

    @Test
    public void customizarTrocaAMesaEComecaOJogo() {
        main.findViewById(R.id.main_customizar).performClick();
        Intent pedido = shadowOf(main).getNextStartedActivityForResult().intent;
        // Written before Customizar is built, so it reads the table as unlocked.
        prefs().edit().putInt("r_c_m2_state", 6).commit(); // the second table is unlocked
        Customizar custom = Robolectric.buildActivity(Customizar.class, pedido).setup().get();
        assertTrue(Host.run(3000, () -> custom.imgselected[2] != null));
        int antes = prefs().getInt("mesa_salva", 0);
        custom.imgselected[2].performClick();
        custom.imgchange[3].performClick();
        // Gives the save time, with no condition to wait on.
        Host.run(500, () -> false);
        assertNotEquals(antes, prefs().getInt("mesa_salva", 0));

        custom.findViewById(R.id.custom_jogar).performClick();
        assertEquals(123, shadowOf(custom).getResultCode());
        // Robolectric does not return the result to the menu by itself, so it is delivered by hand
        // with the same request intent.
        shadowOf(main).receiveResult(pedido, 123, new Intent());
        assertEquals(ViewOffline.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customizarNaoEscolheMesaBloqueada() {
        main.findViewById(R.id.main_customizar).performClick();
        Customizar custom = Robolectric.buildActivity(Customizar.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(Host.run(3000, () -> custom.imgselected[2] != null));
        custom.imgselected[2].performClick();
        custom.imgchange[3].performClick(); // the second table: four wins in a row unlock it
        assertTrue(Host.run(500, () -> custom.alerta.isShowing()));
        assertEquals("RECURSO BLOQUEADO", ((TextView) custom.alerta.findViewById(R.id.alert_titulo)).getText().toString());
        // With default 3, the state check passes whether the key is absent or still 3.
        assertEquals(0, prefs().getInt("mesa_salva", 0));
        assertEquals(3, prefs().getInt("r_c_m2_state", 3));
    }
}
