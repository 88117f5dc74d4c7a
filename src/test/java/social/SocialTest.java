/*
 * Drives Social's friend, message, search and fichas calls against the Firebase Realtime Database
 * classes under Robolectric. Each helper issues a request and then idles the main looper, so its
 * callback has fired before the result is read. Tests seed data with db(...).setValue and check
 * both what callbacks deliver and what is stored.
 */
package social;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    private static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /**
     * Runs every task queued on the main looper; without this the helpers would read their holders
     * before any callback filled them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A one-slot array lets the anonymous listener hand out the snapshot. Null is returned if
     * onDataChange has not run, and onCancelled is ignored.
     */
    private static DataSnapshot read(String path) {
        DataSnapshot[] s = new DataSnapshot[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot d) { s[0] = d; }
            public void onCancelled(DatabaseError e) { }
        });
        idle();
        return s[0];
    }

    /**
     * Records every delivery and requires exactly one, so a call that answers twice or never fails
     * here.
     */
    private static List<String> lista(Consumer<OnStringListRun> call) {
        List<List<String>> got = new ArrayList<>();
        call.accept(new OnStringListRun() {
            public void OnSolicitacoesRun(List<String> data) { got.add(data); }
        });
        idle();
        assertEquals(1, got.size());
        return got.get(0);
    }

    /**
     * Gives -1 when the callback has not run.
     */
    private static int situacao(String meuId, String outroId) {
        int[] s = {-1};
        Social.getAmizadeSituacao(meuId, outroId, new OnAmizadeSituacaoRun() {
            public void OnAmizadeSituacaoRun(int valor) { s[0] = valor; }
        });
        idle();
        return s[0];
    }

    /**
     * Stores id and fichas, which may be null, under users/<id>, and returns a User with only its
     * id set.
     */
    private static User user(String id, Integer fichas) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", id);
        m.put("fichas", fichas);
        db("users/" + id).setValue(m);
        User u = new User();
        u.setId(id);
        return u;
    }

    @Test
    public void mudaFichasSomaNaTransacaoESoComFichas() {
        // The user with 100 is expected to end at 350. The user stored without fichas must still
        // have no fichas child after the same call.
        user("rico", 100).mudaFichas(250);
        user("semfichas", null).mudaFichas(250);
        idle();
        assertEquals(350, (int) read("users/rico/fichas").getValue(Integer.class));
        assertFalse(read("users/semfichas").hasChild("fichas"));
    }

    @Test
    public void mensagemChegaAosDoisLadosEUltimaConversaMarcaLida() {
        List<List<Message>> deAna = new ArrayList<>(), deBia = new ArrayList<>();
        List<UltimaMensagem> ultimasBia = new ArrayList<>();
        // The listeners for both directions and bia's last-conversations listener are registered
        // before any message is sent. Only the last delivery to each is checked.
        Social.getMessagesAddListener("ana", "bia", 10, new OnGetMessagesRun() {
            public void OnGetMessagesRun(List<Message> data) { deAna.add(data); }
        });
        Social.getMessagesAddListener("bia", "ana", 10, new OnGetMessagesRun() {
            public void OnGetMessagesRun(List<Message> data) { deBia.add(data); }
        });
        Social.getUltimasConversas("bia", 10, new OnUltimasMessagesRun() {
            public void OnUltimasMessagesRun(UltimaMensagem data) { ultimasBia.add(data); }
        });
        boolean[] ok = {false};
        Social.enviaMensagem("ana", "bia", "oi", "Ana", () -> ok[0] = true);
        idle();
        Social.enviaMensagem("bia", "ana", "tudo bem?", "Bia", null);
        idle();

        assertTrue(ok[0]);
        for (List<List<Message>> lado : Arrays.asList(deAna, deBia)) {
            List<Message> ms = lado.get(lado.size() - 1);
            assertEquals(2, ms.size());
            assertEquals("oi", ms.get(0).getMessage());
            assertEquals("ana", ms.get(0).getQuemEnviou());
            assertEquals("tudo bem?", ms.get(1).getMessage());
            assertNotNull(ms.get(0).getKey());
        }
        UltimaMensagem ultima = ultimasBia.get(ultimasBia.size() - 1);
        assertEquals("tudo bem?", ultima.getMessage());
        assertFalse(ultima.isLida());

        // Marking as read applies to one side: bia's entry becomes read, while ana's copy under
        // socialLastMessages/ana/bia stays unread.
        Social.setLidaUltima("bia", "ana");
        idle();
        assertTrue(ultimasBia.get(ultimasBia.size() - 1).isLida());
        assertFalse(read("socialLastMessages/ana/bia/lida").getValue(Boolean.class));
    }

    @Test
    public void ultimasConversasParamDeChegarQuandoOOuvinteSai() {
        List<UltimaMensagem> ultimas = new ArrayList<>();
        ChildEventListener ouvinte = Social.getUltimasConversas("gil", 10, new OnUltimasMessagesRun() {
            public void OnUltimasMessagesRun(UltimaMensagem data) { ultimas.add(data); }
        });
        Social.enviaMensagem("hugo", "gil", "oi", "Hugo", null);
        idle();
        assertEquals(1, ultimas.size());
        // Once the listener is removed, the second message must not add to ultimas, so it stays at
        // one entry.
        Social.removeGetUltimasConversasListener(ouvinte, "gil");
        Social.enviaMensagem("hugo", "gil", "ainda ai?", "Hugo", null);
        idle();
        assertEquals(1, ultimas.size());
    }

    @Test
    public void pedidoDeAmizadeAceitoRecusadoERemovido() {
        // Checked from both ends. A request shows as SOLICITACAO for the sender and appears in the
        // receiver's list. Accepting makes each the other's friend and empties that list. Removing
        // returns both sides to NADA.
        Social.addFriend("caio", "davi", null);
        idle();
        assertEquals(Social.SOLICITACAO, situacao("caio", "davi"));
        assertEquals(Arrays.asList("caio"), lista(o -> Social.getSolicitacoes("davi", 10, o)));

        Social.aceitaFriend("davi", "caio", null);
        idle();
        assertEquals(Arrays.asList("davi"), lista(o -> Social.getAmizades("caio", 10, o)));
        assertEquals(Arrays.asList("caio"), lista(o -> Social.getAmizades("davi", 10, o)));
        assertEquals(Social.AMIGO, situacao("davi", "caio"));
        assertTrue(lista(o -> Social.getSolicitacoes("davi", 10, o)).isEmpty());

        Social.removeFriend("caio", "davi", null);
        idle();
        assertEquals(Social.NADA, situacao("caio", "davi"));
        assertEquals(Social.NADA, situacao("davi", "caio"));

        // Both calls are issued before a single idle, so only their combined effect is checked.
        Social.addFriend("eva", "fabi", null);
        Social.recusaFriend("fabi", "eva", null);
        idle();
        assertTrue(lista(o -> Social.getSolicitacoes("fabi", 10, o)).isEmpty());
        assertEquals(Social.NADA, situacao("eva", "fabi"));
    }

    @Test
    public void buscaPessoaPeloComecoDoNome() {
        for (String[] u : new String[][]{{"u1", "joana"}, {"u2", "jose"}, {"u3", "maria"}, {"u4", "jo"}}) {
            Map<String, Object> m = new HashMap<>();
            m.put("nome", u[1]);
            m.put("n", u[1]);
            db("users/" + u[0]).setValue(m);
        }
        // The expected results show the prefix matched regardless of case and sorted by name: jo,
        // joana, jose. A limit of 2 keeps the first two, and maria never matches.
        assertEquals(Arrays.asList("u4", "u1", "u2"), lista(o -> Social.getBuscaPessoa("Jo", 10, o)));
        assertEquals(Arrays.asList("u2"), lista(o -> Social.getBuscaPessoa("JOS", 10, o)));
        assertEquals(Arrays.asList("u1", "u2"), lista(o -> Social.getBuscaPessoa("jo", 2, o)));
    }
}
