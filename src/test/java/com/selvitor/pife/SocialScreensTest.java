/*
 * Exercises the profile, chat, friendship and push-notification screens end to end, driving real
 * activities under Robolectric and checking the database records, stored files and views they
 * produce. Helpers seed player records straight into the database, set the signed-in player
 * through MainActivity.user, and read values back by waiting on a single-value listener. Each test
 * opens its screens through abre, which records every controller so that fecha can tear them down
 * afterwards. Waiting is done with Host.run and a condition, because database and storage replies
 * arrive asynchronously while the main looper is driven.
 */
package com.selvitor.pife;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import social.NotificationService;
import social.RecordAudio;
import social.Social;
import social.Tools;
import social.User;

/** Perfil, Chats, Amizades and NotificationService, driven through their screens. */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {

    /**
     * Reads one value at a path and returns null either when the path holds nothing or when no
     * reply comes within 2000 ms. The array lets the anonymous listener write its results back.
     * Slot 1 marks that a reply arrived, so an empty path still ends the wait early. Whole numbers
     * come back from Firebase as Long, which is why the tests compare against values such as 4L.
     */
    private static Object read(String path) {
        Object[] v = {null, false};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { v[0] = s.getValue(Object.class); v[1] = true; }
            public void onCancelled(DatabaseError e) { }
        });
        Host.run(2000, () -> (Boolean) v[1]);
        return v[0];
    }

    /** Writes a player's record, as MainActivity does for a new account; id null = a fresh key. */
    private static String jogador(String id, String nome, int pp) {
        // A push key gives each seeded player a unique id, so several players can be made in one
        // test without clashing.
        if (id == null) id = FirebaseDatabase.getInstance().getReference().push().getKey();
        Map<String, Object> m = new HashMap<>();
        m.put("id", id);
        m.put("nome", nome);
        m.put("n", nome.toLowerCase());
        m.put("pp", pp);
        m.put("fichas", 1000);
        // The write is not awaited here. Callers read the record back through read, which waits
        // for a reply.
        FirebaseDatabase.getInstance().getReference("users/" + id).setValue(m);
        return id;
    }

    /** The player MainActivity keeps in {@code user}. */
    private static void entra(String id) {
        // Takes the name from the stored record, so the player must have been written by jogador
        // first. If it was not, the name is null.
        MainActivity.user = new User(id, (String) read("users/" + id + "/nome"), null, 0, 1000, false, null);
    }

    /** An anonymous account signed in on this device, with its record. */
    private static String conta(String nome) {
        // The uid is read straight after the sign-in call, which relies on the current user
        // already being set by then. The record then uses that uid as its key, with pp 3.
        FirebaseAuth.getInstance().signInAnonymously();
        String id = jogador(FirebaseAuth.getInstance().getCurrentUser().getUid(), nome, 3);
        entra(id);
        return id;
    }

    /**
     * Every controller opened by abre is kept here so fecha can destroy it after the test. A test
     * that removes one itself, as conversaDeixadaNaoRecebeMaisMensagens does, keeps it from being
     * torn down twice.
     */
    private final List<ActivityController<?>> abertas = new ArrayList<>();

    private <T extends Activity> T abre(Class<T> c, Intent i) {
        // setup runs create, start, resume and the first layout, so the views can be queried as
        // soon as this returns.
        ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
        abertas.add(a);
        return a.get();
    }

    @After
    public void fecha() {
        for (ActivityController<?> a : abertas) a.pause().stop().destroy();
    }

    /**
     * Searches depth first and returns the first TextView whose whole text equals t, or null if
     * there is none. A row reading "Tito Duas: oi de tito" therefore does not match "oi de tito".
     */
    private static TextView texto(View v, String t) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(t)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView r = texto(((ViewGroup) v).getChildAt(i), t);
                if (r != null) return r;
            }
        return null;
    }

    /**
     * Expects the drawable to already be a BitmapDrawable, which callers check first. A 400x300
     * bitmap is sampled at (200, 150).
     */
    private static int centro(ImageView im) {
        Bitmap b = ((BitmapDrawable) im.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static void toca(View v, int action) {
        // Builds an event with down and event time 0 at point (1, 1) and dispatches it directly,
        // so pressing and releasing are two separate calls.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    @Test
    public void perfilMudaAvatarENickQueABuscaAcha() {
        String id = conta("Fabio Perfil");
        Perfil p = abre(Perfil.class, null);
        // Waits for the screen to load its player before any click, because save and upload act on
        // p.user.
        assertTrue(Host.run(2000, () -> p.user != null));
        // The seeded pp is 3. After clicking this view and saving, the record holds 4.
        p.findViewById(R.id.perfilsf).performClick();
        ((EditText) p.findViewById(R.id.perfil_nick)).setText("NovoFabio");
        p.findViewById(R.id.perfil_salva).performClick();
        assertTrue(Host.run(2000, () -> "NovoFabio".equals(read("users/" + id + "/nome"))));
        assertEquals(4L, read("users/" + id + "/pp"));
        // The n field keeps the lowercase of the new nick, which is what the friend search matches
        // against.
        assertEquals("novofabio", read("users/" + id + "/n"));
        assertEquals("NovoFabio", ((EditText) p.findViewById(R.id.perfil_nick)).getHint().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fotoEnviadaNosQuatroTamanhosVoltaNoPerfil() throws Exception {
        String id = conta("Hugo Foto");
        Perfil p = abre(Perfil.class, null);
        assertTrue(Host.run(2000, () -> p.user != null));
        Bitmap foto = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        foto.eraseColor(Color.RED);
        File galeria = new File(p.getCacheDir(), "foto.png");
        try (FileOutputStream out = new FileOutputStream(galeria)) {
            foto.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        p.findViewById(R.id.perfil_upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The upload button must start a gallery pick for a result. Each receiveResult below
        // answers that same request with a different file.
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(galeria)));
        View ok = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.upload_button_ok);
        // The OK button only becomes visible once the picked photo has been accepted.
        assertTrue(Host.run(2000, () -> ok.getVisibility() == View.VISIBLE));
        File nota = new File(p.getCacheDir(), "nota.txt"), pequena = new File(p.getCacheDir(), "pequena.png");
        Files.write(nota.toPath(), "texto".getBytes());
        try (FileOutputStream out = new FileOutputStream(pequena)) {
            Bitmap.createBitmap(150, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file that does not decode as an image is rejected with a toast. The too-small 150x50
        // picture is rejected with a different one.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(nota)));
        assertEquals("Erro ao carregar a foto", ShadowToast.getTextOfLatestToast());
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pequena)));
        assertEquals("Imagem muito pequena", ShadowToast.getTextOfLatestToast());
        // Neither rejected pick replaces the photo already accepted, so the 400x300 red one is
        // what gets uploaded.
        ok.performClick(); // sends the red photo chosen first

        // Each size in Tools.ppsizes must produce its own PNG under pp/<id>/ in the local storage
        // folder, with a width equal to that size.
        for (int size : Tools.ppsizes) {
            File f = new File(System.getProperty("java.io.tmpdir"), "firebase-storage/pp/" + id + "/" + size + ".png");
            byte[] png = Files.readAllBytes(f.toPath());
            assertEquals(size, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        }
        ImageView pp = p.findViewById(R.id.perfilpp);
        // the avatar's bitmap is replaced by the red photo Glide loads from Storage
        assertTrue(Host.run(5000, () -> pp.getDrawable() instanceof BitmapDrawable && centro(pp) == Color.RED));
        // The cast is needed because read returns a Long for whole numbers.
        assertEquals((long) Tools.PP_URL, read("users/" + id + "/pp"));
    }

    @Test
    public void vinculaEmailESenhaEEntraComEles() {
        String id = conta("Gil Conta");
        Perfil p = abre(Perfil.class, null);
        assertTrue(Host.run(2000, () -> p.user != null));
        ((EditText) p.findViewById(R.id.perfil_e)).setText("gil@pife.test");
        ((EditText) p.findViewById(R.id.perfil_s)).setText("segredo1");
        p.findViewById(R.id.perfil_salva).performClick();
        // Hiding the email and password panel is the sign that linking succeeded.
        assertTrue(Host.run(2000, () -> p.findViewById(R.id.emailsenhapanel).getVisibility() == View.GONE));
        assertEquals("gil@pife.test", FirebaseAuth.getInstance().getCurrentUser().getEmail());

        // A second anonymous sign-in makes a new current user, which stands for a different
        // device.
        String outro = conta("Outro Aparelho");
        Perfil q = abre(Perfil.class, null);
        assertTrue(Host.run(2000, () -> q.user != null));
        ((EditText) q.findViewById(R.id.perfil_e)).setText("gil@pife.test");
        ((EditText) q.findViewById(R.id.perfil_s)).setText("errada12");
        assertTrue(q.findViewById(R.id.perfil_login).isEnabled());
        q.findViewById(R.id.perfil_login).performClick();
        // The condition never holds, so this call only gives the failed sign-in time to post its
        // toast.
        Host.run(200, () -> false);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("password is invalid"));
        // After a wrong password the session still belongs to the second account.
        assertEquals(outro, FirebaseAuth.getInstance().getCurrentUser().getUid());

        ((EditText) q.findViewById(R.id.perfil_s)).setText("segredo1");
        q.findViewById(R.id.perfil_login).performClick();
        // With the right password, the screen switches its player to the linked account. Its hint
        // then shows that account's name.
        assertTrue(Host.run(2000, () -> id.equals(q.user.getId())));
        assertEquals("Gil Conta", ((EditText) q.findViewById(R.id.perfil_nick)).getHint().toString());
    }

    @Test
    public void conversaRecebeMarcaLidaEEnvia() {
        String a = jogador(null, "Iara Chat", 1), b = jogador(null, "Joao Chat", 2);
        // The asserts below show that the entry lands under
        // socialLastMessages/<recipient>/<sender>, so this one is stored under a's id.
        Social.enviaMensagem(b, a, "oi iara", "Joao Chat", null);
        entra(a);
        Chats c = abre(Chats.class, null);
        LinearLayout todos = c.findViewById(R.id.chats_todos);
        assertTrue(Host.run(2000, () -> texto(todos, "Joao Chat: oi iara") != null));
        // A message that has just been received starts out unread.
        assertEquals(false, read("socialLastMessages/" + a + "/" + b + "/lida"));
        // Opening the conversation row marks the message as read.
        todos.getChildAt(0).performClick();
        LinearLayout chat = c.findViewById(R.id.chats_chat);
        assertTrue(Host.run(2000, () -> texto(chat, "oi iara") != null));
        assertEquals(true, read("socialLastMessages/" + a + "/" + b + "/lida"));

        ((EditText) c.findViewById(R.id.chats_chat_edit)).setText("ola joao");
        c.findViewById(R.id.chats_enviar).performClick();
        assertTrue(Host.run(2000, () -> texto(chat, "ola joao") != null));
        // A reply from a is stored under b's inbox and starts out unread for b.
        assertEquals("ola joao", read("socialLastMessages/" + b + "/" + a + "/message"));
        assertEquals(false, read("socialLastMessages/" + b + "/" + a + "/lida"));
    }

    @Test
    public void audioGravadoEnviadoBaixadoETocado() throws Exception {
        String a = jogador(null, "Lia Audio", 1), b = jogador(null, "Max Audio", 2);
        entra(a);
        // The recording permission is granted before the screen opens, so pressing record is not
        // stopped by a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // The startid extra opens the conversation with b directly, without going through the
        // list.
        Chats c = abre(Chats.class, new Intent().putExtra("startid", b));
        View gravar = c.findViewById(R.id.chats_record);
        toca(gravar, MotionEvent.ACTION_DOWN);
        String arquivo = RecordAudio.getFilename(c.keyAudio, c);
        // The recorder is a private field, so it is read through reflection to check its output
        // path and audio source.
        java.lang.reflect.Field f = RecordAudio.class.getDeclaredField("mRecorder");
        f.setAccessible(true);
        MediaRecorder mr = (MediaRecorder) f.get(c.recordAudio);
        assertEquals(arquivo, shadowOf(mr).getOutputPath());
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, shadowOf(mr).getAudioSource());
        // what the microphone would have written
        Files.write(new File(arquivo).toPath(), "3gp".getBytes());
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(c, Uri.parse(arquivo)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
        // Lets real time pass between pressing and releasing the record button.
        Thread.sleep(400);
        toca(gravar, MotionEvent.ACTION_UP);
        // The upload folder is the count of whole days since the epoch, which is milliseconds
        // divided by 86,400,000.
        String dia = "" + System.currentTimeMillis() / (1000 * 60 * 60 * 24);
        File nuvem = new File(System.getProperty("java.io.tmpdir"), "firebase-storage/audios/" + dia + "/" + c.keyAudio + ".3gp");
        assertTrue(nuvem.exists());
        // The message text that carries an audio clip is "|audio|" followed by the day folder, a
        // slash and the recording key.
        assertTrue(Host.run(2000, () -> ("|audio|" + dia + "/" + c.keyAudio).equals(read("socialLastMessages/" + b + "/" + a + "/message"))));

        // Max's phone: no local copy, and the first download fails
        new File(arquivo).delete();
        File fora = new File(nuvem.getPath() + ".fora");
        // Moving the uploaded file aside makes b's first download attempt fail.
        assertTrue(nuvem.renameTo(fora));
        entra(b);
        Chats cb = abre(Chats.class, new Intent().putExtra("startid", a));
        LinearLayout chat = cb.findViewById(R.id.chats_chat);
        assertTrue(Host.run(2000, () -> texto(chat, "Áudio: clique para baixar") != null));
        assertTrue(fora.renameTo(nuvem));
        ((View) texto(chat, "Áudio: clique para baixar").getParent()).performClick();
        View play = cb.findViewById(R.id.playerplay);
        assertTrue(Host.run(2000, () -> ((View) play.getParent()).getVisibility() == View.VISIBLE));
        assertTrue(new File(arquivo).exists());
        // A duration of 1500 ms shows as whole seconds, " 0:01", with a leading space.
        assertEquals(" 0:01", ((TextView) cb.findViewById(R.id.playertime)).getText().toString());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(arquivo), new ShadowMediaPlayer.MediaInfo(1500, 0));
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(cb.player).getState());
        assertEquals(DataSource.toDataSource(arquivo), shadowOf(cb.player).getDataSource());
        // A second click on the same control pauses the player instead of restarting it.
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(cb.player).getState());
    }

    @Test
    public void conversaDeixadaNaoRecebeMaisMensagens() {
        String a = jogador(null, "Rui Duas", 1), b = jogador(null, "Sara Duas", 2), c = jogador(null, "Tito Duas", 3);
        Social.enviaMensagem(b, a, "oi de sara", "Sara Duas", null);
        Social.enviaMensagem(c, a, "oi de tito", "Tito Duas", null);
        entra(a);
        Chats ch = abre(Chats.class, new Intent().putExtra("startid", b));
        LinearLayout chat = ch.findViewById(R.id.chats_chat), todos = ch.findViewById(R.id.chats_todos);
        // The conversation with b is open, while c's message shows only in the list of all
        // conversations.
        assertTrue(Host.run(2000, () -> texto(chat, "oi de sara") != null && texto(todos, "Tito Duas: oi de tito") != null));
        ch.findViewById(R.id.voltac).performClick();
        ((View) texto(todos, "Tito Duas: oi de tito").getParent().getParent()).performClick();
        assertTrue(Host.run(2000, () -> texto(chat, "oi de tito") != null));
        Social.enviaMensagem(b, a, "de novo", "Sara Duas", null);
        // For the whole second, c's conversation stays on screen while b's new message arrives, so
        // it does not take over the open chat.
        assertFalse(Host.run(1000, () -> texto(chat, "oi de tito") == null));
        // Destroying the screen by hand, and removing it from abertas, stands for leaving it.
        // After that, new messages must reach neither view.
        abertas.remove(abertas.size() - 1).pause().stop().destroy(); // leaves the screen
        Social.enviaMensagem(c, a, "tchau", "Tito Duas", null);
        assertFalse(Host.run(1000, () -> texto(chat, "tchau") != null || texto(todos, "Tito Duas: tchau") != null));
    }

    @Test
    public void audioRetomadoLiberaOPlayerAnterior() throws Exception {
        String a = jogador(null, "Ugo Som", 1), b = jogador(null, "Vera Som", 2);
        // The push key only stands in for a recording key, so no recording is made.
        String chave = FirebaseDatabase.getInstance().getReference().push().getKey();
        entra(a);
        Chats c = abre(Chats.class, new Intent().putExtra("startid", b));
        // The local path is built from the key alone. With the file already in place, the "1/" day
        // prefix in the message is never used for a download.
        String arquivo = RecordAudio.getFilename(chave, c); // already downloaded
        Files.write(new File(arquivo).toPath(), "3gp".getBytes());
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(c, Uri.parse(arquivo)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(arquivo), new ShadowMediaPlayer.MediaInfo(1500, 0));
        // The audio message arrives while the screen is already open, so the player row is added
        // by the live update.
        Social.enviaMensagem(b, a, "|audio|1/" + chave, "Vera Som", null);
        assertTrue(Host.run(2000, () -> c.findViewById(R.id.playerplay) != null
                && ((View) c.findViewById(R.id.playerplay).getParent()).getVisibility() == View.VISIBLE));
        View play = c.findViewById(R.id.playerplay);
        play.performClick();
        MediaPlayer primeiro = c.player;
        play.performClick(); // pause
        play.performClick(); // play again
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(c.player).getState());
        // Playing again after a pause uses a new player. The first one is released, which the
        // shadow reports as END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(primeiro).getState());
    }

    @Test
    public void buscaPedeAceitaListaEAbreConversa() {
        String a = jogador(null, "Ana Amizade", 1), b = jogador(null, "Beto Amizade", 2);
        entra(a);
        Amizades tela = abre(Amizades.class, null);
        ((EditText) tela.findViewById(R.id.amizades_busca)).setText("beto am");
        tela.findViewById(R.id.amizades_buscar).performClick();
        LinearLayout achados = tela.findViewById(R.id.amizades_resultado);
        assertTrue(Host.run(2000, () -> texto(achados, "Adicionar") != null));
        assertNotNull(texto(achados, "Beto Amizade"));
        texto(achados, "Adicionar").performClick();
        // After the request is sent, the same row shows "Solicitado" instead of "Adicionar".
        assertTrue(Host.run(2000, () -> texto(achados, "Solicitado") != null));

        entra(b);
        Amizades outra = abre(Amizades.class, null);
        LinearLayout pedidos = outra.findViewById(R.id.amizades_solicitacoes), amigos = outra.findViewById(R.id.amizades_amigos);
        assertTrue(Host.run(2000, () -> texto(pedidos, "Ana Amizade") != null));
        texto(pedidos, "Aceitar").performClick();
        // Accepting moves the request into the friends list, which leaves the requests list empty.
        assertTrue(Host.run(2000, () -> texto(amigos, "Ana Amizade") != null && pedidos.getChildCount() == 0));
        texto(amigos, "Conversar").performClick();
        // The chat screen is started with startid set to the friend's id.
        Intent chat = shadowOf(outra).getNextStartedActivity();
        assertEquals(Chats.class.getName(), chat.getComponent().getClassName());
        assertEquals(a, chat.getStringExtra("startid"));
    }

    @Test
    public void recusaPedidoERemoveAmigo() {
        String a = jogador(null, "Caio Recusa", 1), b = jogador(null, "Duda Amiga", 2), c = jogador(null, "Eva Pede", 3);
        // a accepts b's request, so b is already a friend. c's request is left pending.
        Social.addFriend(b, a, null);
        Social.aceitaFriend(a, b, null);
        Social.enviaMensagem(b, a, "oi", "Duda Amiga", null);
        Social.addFriend(c, a, null);
        entra(a);
        Amizades tela = abre(Amizades.class, null);
        LinearLayout pedidos = tela.findViewById(R.id.amizades_solicitacoes), amigos = tela.findViewById(R.id.amizades_amigos);
        assertTrue(Host.run(2000, () -> texto(pedidos, "Eva Pede") != null && texto(amigos, "Duda Amiga") != null));
        texto(pedidos, "Recusar").performClick();
        assertTrue(Host.run(2000, () -> pedidos.getChildCount() == 0));
        // Refusing deletes the pending request stored at social/sf/<requester>/<target>.
        assertNull(read("social/sf/" + c + "/" + a));
        texto(amigos, "Remover").performClick();
        assertTrue(Host.run(2000, () -> amigos.getChildCount() == 0));
        // Removing a friend deletes both the friendship entry and the stored messages between the
        // two players.
        assertNull(read("social/amizades/" + b + "/" + a));
        assertNull(read("social/messages/" + b + "/" + a));
    }

    private static RemoteMessage mensagem(String... kv) {
        Bundle d = new Bundle();
        // Arguments come in key, value pairs. An odd count throws on the missing value.
        for (int i = 0; i < kv.length; i += 2) d.putString(kv[i], kv[i + 1]);
        return new RemoteMessage(d);
    }

    /** Taps the notification's action: MainActivity gets its intent and opens the screen. */
    private Intent tapa(NotificationManager nm, int id) {
        Notification n = shadowOf(nm).getNotification(id);
        // The first action's PendingIntent carries the intent that is handed to MainActivity,
        // which then starts the target screen.
        Intent i = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        MainActivity m = abre(MainActivity.class, i);
        return shadowOf(m).getNextStartedActivity();
    }

    @Test
    public void notificacoesDosTresTiposLevamATela() {
        // Host.prepare here is paired with Host.stop at the end of the test.
        Host.prepare();
        entra(jogador(null, "Nina Notifica", 1));
        NotificationService s = Robolectric.setupService(NotificationService.class);
        NotificationManager nm = (NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE);
        // The "i" field chooses the kind of notification. Type 1 leads to a match, type 2 to a
        // chat and type 3 to friendship, going by the ids asserted below.
        s.onMessageReceived(mensagem("i", "1", "id", "mesa7", "aposta", "500", "title", "Convite", "body", "Venha jogar"));
        s.onMessageReceived(mensagem("i", "2", "id", "amigo1", "nome", "Olga"));
        s.onMessageReceived(mensagem("i", "3", "nome", "Olga"));
        // The chat text is built from the sender's name, here "Olga enviou uma mensagem privada".
        assertEquals("Olga enviou uma mensagem privada",
                shadowOf(nm).getNotification(NotificationService.REQ_CHAT).extras.getString(Notification.EXTRA_TEXT));

        Intent online = tapa(nm, NotificationService.REQ_PARTIDA);
        assertEquals(ViewOnline.class.getName(), online.getComponent().getClassName());
        assertEquals("mesa7", online.getStringExtra("id"));
        // The bet arrives as the string "500" but is passed on to the screen as an int extra.
        assertEquals(500, online.getIntExtra("aposta", 0));
        Intent chat = tapa(nm, NotificationService.REQ_CHAT);
        assertEquals(Chats.class.getName(), chat.getComponent().getClassName());
        assertEquals("amigo1", chat.getStringExtra("startid"));
        assertEquals(Amizades.class.getName(), tapa(nm, NotificationService.REQ_AMIZADE).getComponent().getClassName());

        // none while the screen is open (opening it clears its own)
        abre(Chats.class, chat);
        abre(Amizades.class, null);
        // Opening the chat screen clears its existing notification.
        assertNull(shadowOf(nm).getNotification(NotificationService.REQ_CHAT));
        s.onMessageReceived(mensagem("i", "2", "id", "amigo1", "nome", "Olga"));
        s.onMessageReceived(mensagem("i", "3", "nome", "Olga"));
        // With both screens open, new chat and friendship messages post no notification.
        assertNull(shadowOf(nm).getNotification(NotificationService.REQ_CHAT));
        assertNull(shadowOf(nm).getNotification(NotificationService.REQ_AMIZADE));
        Host.stop();
    }
}
