/*
 * Main menu: on creation it starts the ad SDK, starts and binds the music service, wires every
 * button through clique, signs in anonymously if no account exists, and listens to the player's
 * node under users. userListener writes a default record for a new account. Otherwise it stores
 * the record in the static user, redraws name, fichas and photo, and registers the chat and friend
 * badges once per account. onStart moves the listener when the signed-in account has changed.
 * Notification intents are routed in onCreate and onNewIntent, and onDestroy releases the
 * listener, the receiver and the service binding.
 */
package com.selvitor.pife;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.ApSdk;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

import service.MusicService;
import social.NotificationService;
import social.OnHasNotification;
import social.Social;
import social.Tools;
import social.User;
import visual.AlertPife;
import visual.Configs;
import visual.HistoricoFichas;

/**
 * Menu inicial: entra na conta, mantem o usuario atualizado, toca as musicas e abre as outras telas.
 */
public class MainActivity extends Activity {

    /**
     * The loaded player record, shared statically with other screens such as Amizades; it is null
     * until the first snapshot of an existing node arrives.
     */
    public static User user;
    public static String strKey = "";
    public static boolean RUN_TIC_TAC = false;
    // Sons: o MusicService troca estes Runnables quando e criado.
    public static Runnable RUN_CLICK_IN = () -> {}, RUN_CLICK_OUT = () -> {}, RUN_DESCARTA = () -> {}, RUN_PESCA = () -> {},
            RUN_SOLTA_CARTA = () -> {}, RUN_PEGA_CARTA = () -> {}, RUN_DISTRIBUI = () -> {}, RUN_BATE = () -> {},
            RUN_BELL = () -> {}, RUN_FICHAS_EMPILHA = () -> {}, RUN_FICHAS_IN = () -> {}, RUN_FICHAS_OUT = () -> {},
            RUN_POST_APOSTA = () -> {}, RUN_PLOP = () -> {};

    /**
     * Request codes for the screens started for a result; only REQ_CUSTOMIZAR is acted on in
     * onActivityResult.
     */
    private static final int REQ_OFFLINE = 1, REQ_CUSTOMIZAR = 2;

    MusicService musicService;
    SharedPreferences prefs;
    AlertPife alerta;
    /**
     * The last difficulty chosen from the four buttons (0 to 3). It is replayed when Customizar
     * returns 123, and is 3 if no game was started yet.
     */
    int dificuldade = 3;

    /**
     * Holds the bound service while connected and selects player 0 as soon as the binding is made;
     * it is null again after a disconnect.
     */
    private final ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            musicService = ((MusicService.ServiceBinder) binder).getService();
            musicService.setPlayer(0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    /**
     * Any broadcast with the action refresh_img redraws the menu from the current user.
     */
    private final BroadcastReceiver refreshImg = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mostraUsuario();
        }
    };

    private DatabaseReference userRef;
    private String marcadores;
    /**
     * Persistent listener on users/<uid>; it runs once with the current data and again on every
     * change, including the write it makes itself for a new account.
     */
    private final ValueEventListener userListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            // A missing node means a new account. A default record is written with a name, a
            // lowercase copy under n, pp 0 and 1000 fichas, and the method returns. The write
            // fires this listener again, and that pass loads the record.
            if (!snapshot.exists()) {
                // The name is Jogador plus the first four characters of the uid, so a uid of
                // abcd1234 gives Jogadorabcd; this requires a key of at least four characters.
                String nome = "Jogador" + snapshot.getKey().substring(0, 4);
                HashMap<String, Object> novo = new HashMap<>();
                novo.put("id", snapshot.getKey());
                novo.put("nome", nome);
                novo.put("n", nome.toLowerCase());
                novo.put("pp", 0);
                novo.put("fichas", 1000);
                userRef.setValue(novo);
                return;
            }
            // Stored statically before the menu is redrawn, so mostraUsuario and the other screens
            // see the new record.
            user = snapshot.getValue(User.class);
            mostraUsuario();
            // Only when the account differs from the one the badges were set up for: the chat
            // badge is hidden and both notification listeners are registered. marcadores then
            // remembers the id, so later snapshots of the same account add no listeners.
            if (!user.getId().equals(marcadores)) {
                marcadores = user.getId();
                findViewById(R.id.main_chats_novas).setVisibility(View.GONE);
                Social.addNotificationChatListenner(marcadores, marcador(R.id.main_chats_novas), 20);
                Social.addNotificationAmigosListenner(marcadores, marcador(R.id.main_amigos_novas));
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApSdk.init(getApplicationContext(), "pife-api-key", "com.selvitor.pife");
        setContentView(R.layout.activity_main);
        prefs = getApplicationContext().getSharedPreferences("PREFS_PRIVATE", MODE_PRIVATE);
        alerta = new AlertPife(this);

        Intent music = new Intent(this, MusicService.class);
        // startService keeps the music service running on its own, while bindService provides the
        // instance through musicConnection.
        startService(music);
        bindService(music, musicConnection, Context.BIND_AUTO_CREATE);
        // Must stay paired with unregisterReceiver in onDestroy.
        registerReceiver(refreshImg, new IntentFilter("refresh_img"));

        // Button i starts an offline game at difficulty i, so the four buttons give levels 0 to 3;
        // d copies i so the lambda captures a fixed value.
        int[] botoes = {R.id.main_dif0, R.id.main_dif1, R.id.main_dif2, R.id.main_dif3};
        for (int i = 0; i < botoes.length; i++) {
            final int d = i;
            clique(botoes[i], () -> jogaOffline(d));
        }
        clique(R.id.main_customizar, () -> startActivityForResult(new Intent(this, Customizar.class), REQ_CUSTOMIZAR));
        clique(R.id.main_online, () -> {
            // Online mode opens only once b0 in PREFS_PRIVATE is true; until then an alert tells
            // the player to win an offline match first.
            if (prefs.getBoolean("b0", false)) startActivity(new Intent(this, ModoOnline.class));
            else mostraAlerta("Modo online", "Vença uma partida offline para liberar o modo online.");
        });
        clique(R.id.main_perfil, () -> startActivity(new Intent(this, Perfil.class)));
        clique(R.id.main_chats, () -> startActivity(new Intent(this, Chats.class)));
        clique(R.id.main_amigos, () -> startActivity(new Intent(this, Amizades.class)));
        clique(R.id.main_config, () -> {
            // Configs fills the shared alert, which is then redrawn and shown.
            new Configs(this, alerta, false);
            alerta.reDraw();
            alerta.show();
        });
        clique(R.id.main_historico, () -> {
            // Does nothing until a player record has loaded, because the history is looked up by
            // the user id.
            if (user == null) return;
            alerta.setTitle("Histórico de fichas");
            alerta.setMessage(new HistoricoFichas(this, user.getId()).getView());
            alerta.setButtonVermelho("OK", v -> alerta.dismiss());
            alerta.setButtonVerde1("", null);
            alerta.reDraw();
            alerta.show();
        });

        // Without an account it signs in anonymously and loads the user once the attempt
        // completes; carregaUsuario checks again, so a failed sign-in loads nothing.
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() == null)
            auth.signInAnonymously().addOnCompleteListener(this, task -> carregaUsuario());
        else carregaUsuario();
        // Handles a notification intent that launched the activity.
        roteia(getIntent());
    }

    // Ao voltar (ex.: entrou com email no Perfil), o menu segue a conta atual.
    @Override
    protected void onStart() {
        super.onStart();
        // Assumes a signed-in user whenever userRef exists. If the watched key no longer matches
        // the current uid, the old listener is removed before the new account's node is attached.
        if (userRef != null && !userRef.getKey().equals(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
            userRef.removeEventListener(userListener);
            carregaUsuario();
        }
    }

    /**
     * Does nothing without a signed-in user. Otherwise it points userRef at users/<uid> and
     * attaches userListener, which fires with the current data and then with each change.
     */
    private void carregaUsuario() {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) return;
        userRef = FirebaseDatabase.getInstance().getReference().child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        userRef.addValueEventListener(userListener);
    }

    /**
     * Skipped until a record has loaded; a new account shows, for example, 1000 fichas and a 48 dp
     * photo.
     */
    private void mostraUsuario() {
        if (user == null) return;
        ((TextView) findViewById(R.id.main_nome)).setText(user.getNome());
        ((TextView) findViewById(R.id.main_fichas)).setText(user.getFichas() + " fichas");
        Tools.getPP(user.getPp(), user.getId(), Tools.dip2px(this, 48), (ImageView) findViewById(R.id.main_pp), this);
    }

    // Marcador da conta atual; os das contas anteriores deixam de valer.
    private OnHasNotification marcador(int id) {
        // The account id is captured now and compared on every callback; true shows the badge and
        // false hides it.
        String uid = marcadores;
        return new OnHasNotification() {
            @Override
            public void OnHasNotification(Boolean data) {
                if (uid.equals(marcadores)) findViewById(id).setVisibility(data ? View.VISIBLE : View.GONE);
            }
        };
    }

    // Abre a tela pedida pelas notificacoes (convite, mensagem ou amizade).
    private void roteia(Intent intent) {
        // The flags are checked in the order online, chat, friends, and only the first true one
        // opens a screen. The online bet is read from apostas, defaults to 100, and is passed on
        // as aposta.
        if (intent.getBooleanExtra(NotificationService.START_MODO_ONLINE, false))
            startActivity(new Intent(this, ViewOnline.class).putExtra("id", intent.getStringExtra("id"))
                    .putExtra("aposta", intent.getIntExtra("apostas", 100)));
        else if (intent.getBooleanExtra(NotificationService.START_CHAT, false))
            startActivity(new Intent(this, Chats.class).putExtra("startid", intent.getStringExtra("id")));
        else if (intent.getBooleanExtra(NotificationService.START_AMIZADES, false))
            startActivity(new Intent(this, Amizades.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Also routes intents delivered to an instance that already exists.
        super.onNewIntent(intent);
        roteia(intent);
    }

    /**
     * Remembers the level, so a return from Customizar can start the same game again.
     */
    private void jogaOffline(int d) {
        dificuldade = d;
        startActivityForResult(new Intent(this, ViewOffline.class).putExtra("dificuldade", d), REQ_OFFLINE);
    }

    /**
     * Every menu button plays the click-in sound before its action.
     */
    private void clique(int id, Runnable acao) {
        findViewById(id).setOnClickListener(v -> {
            RUN_CLICK_IN.run();
            acao.run();
        });
    }

    /**
     * Reuses the single AlertPife for a plain message whose red OK button dismisses it.
     */
    private void mostraAlerta(String titulo, String mensagem) {
        alerta.setTitle(titulo);
        alerta.setMessage(mensagem);
        alerta.setButtonVermelho("OK", v -> alerta.dismiss());
        alerta.setButtonVerde1("", null);
        alerta.reDraw();
        alerta.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from Customizar with code 123 starts another offline game, at the last
        // difficulty.
        if (requestCode == REQ_CUSTOMIZAR && resultCode == 123) jogaOffline(dificuldade);
    }

    @Override
    protected void onDestroy() {
        // Releases what onCreate registered, so the database, the receiver and the service stop
        // calling into this activity.
        if (userRef != null) userRef.removeEventListener(userListener);
        unregisterReceiver(refreshImg);
        unbindService(musicConnection);
        super.onDestroy();
    }
}
