// Stand-in for the game's server (the backend that answered the app's online writes; not rebuilt): seats players, keeps the lobby summary, deals a round when bets are posted, pays the pot and frees the seats left during the round.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GameServer implements ValueEventListener {
    private static final int[] APOSTAS = {100, 1000, 10000};
    private final FirebaseDatabase db;
    private final Map<String, Integer> buttons = new HashMap<>();

    private GameServer(FirebaseDatabase db) {
        this.db = db;
    }

    static void start(FirebaseDatabase db) {
        GameServer s = new GameServer(db);
        s.onDataChange(null);
        db.getReference("online").addValueEventListener(s);
        db.getReference("rodadas").addValueEventListener(s);
    }

    private DataSnapshot snap(String path) {
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), db.get(path));
    }

    private void set(String path, Object value) {
        db.set(path, value);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // Acts on the tree as it is now (queued snapshots may be stale); every write calls this again until nothing changes.
    @Override
    public void onDataChange(DataSnapshot changed) {
        for (int a : APOSTAS) {
            for (DataSnapshot req : snap("online/al/" + a).getChildren())
                if ("7".equals(req.getValue(String.class))) seat(a, req.getKey());
            int jogadores = 0, mesas = 0;
            for (DataSnapshot mesa : snap("online/mesas/" + a).getChildren()) {
                mesas++;
                for (DataSnapshot j : mesa.child("jogadores").getChildren()) jogadores++;
                String status = mesa.child("status").getValue(String.class), partida = mesa.child("partidaAtiva").getValue(String.class);
                if ("Waiting".equals(status)) deal(a, mesa);
                else if ("InGame".equals(status) && snap("rodadas/" + partida + "/b").exists()) pay(a, mesa, snap("rodadas/" + partida));
            }
            set("online/resumomesas/" + a, map("jogadores", jogadores, "mesas", mesas));
        }
    }

    // Answers online/al/{aposta}/{uid} = "7" with a table id, seating the player at a table with a free seat or a new one.
    private void seat(int a, String uid) {
        String path = null;
        int lugar = 0;
        for (DataSnapshot mesa : snap("online/mesas/" + a).getChildren()) {
            for (lugar = 0; lugar < 6 && mesa.child("jogadores").hasChild("" + lugar); lugar++) ;
            if (lugar < 6) {
                path = "online/mesas/" + a + "/" + mesa.getKey();
                break;
            }
        }
        if (path == null) {
            path = "online/mesas/" + a + "/" + FirebaseDatabase.pushKey();
            lugar = 0;
            set(path, map("status", "Waiting", "postAposta", map("time", ServerValue.TIMESTAMP)));
        }
        set(path + "/jogadores/" + lugar, map("id", uid, "pi", 0));
        set("online/al/" + a + "/" + uid, path.substring(path.lastIndexOf('/') + 1));
    }

    // Once a client saw the bet countdown end (postAposta/start{seat}) and two or more seated players posted: deal.
    private void deal(int a, DataSnapshot mesa) {
        DataSnapshot post = mesa.child("postAposta");
        boolean start = false;
        for (DataSnapshot c : post.getChildren()) start |= c.getKey().startsWith("start") && Boolean.TRUE.equals(c.getValue(Boolean.class));
        List<Integer> lugares = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            String id = post.child("jogadores/" + i + "/id").getValue(String.class);
            if (id != null && id.equals(mesa.child("jogadores/" + i + "/id").getValue(String.class))) lugares.add(i);
        }
        if (!start || lugares.size() < 2) return;
        String path = "online/mesas/" + a + "/" + mesa.getKey(), partida = FirebaseDatabase.pushKey();
        Map<String, Object> jogadores = new HashMap<>();
        for (int i : lugares) {
            String uid = mesa.child("jogadores/" + i + "/id").getValue(String.class);
            jogadores.put("" + i, map("id", uid));
            set("users/" + uid + "/fichas", snap("users/" + uid + "/fichas").getValue(Long.class) - a);
        }
        int last = buttons.getOrDefault(mesa.getKey(), -1), button = lugares.get(0);
        for (int i : lugares) if (i > last) { button = i; break; }
        buttons.put(mesa.getKey(), button);
        List<String> baralho = new ArrayList<>();
        for (int i = 0; i < 104; i++) baralho.add("" + i);
        Collections.shuffle(baralho);
        set("rodadas/" + partida, map("button", button, "pote", a * lugares.size(), "jogadores", jogadores,
                "baralho", String.join(",", baralho), "jogadas", map(FirebaseDatabase.pushKey(), map("j", 999, "t", ServerValue.TIMESTAMP))));
        set(path + "/partidaAtiva", partida);
        set(path + "/postAposta", map("time", ServerValue.TIMESTAMP));
        set(path + "/status", "InGame");
    }

    // rodadas/{id}/b = {quem}: the pot goes to that seat (9: nobody won) and the table waits for the next bets.
    private void pay(int a, DataSnapshot mesa, DataSnapshot rodada) {
        int quem = rodada.child("b/quem").getValue(Integer.class);
        String uid = rodada.child("jogadores/" + quem + "/id").getValue(String.class);
        if (quem != 9 && uid != null)
            set("users/" + uid + "/fichas", snap("users/" + uid + "/fichas").getValue(Long.class) + rodada.child("pote").getValue(Long.class));
        String path = "online/mesas/" + a + "/" + mesa.getKey();
        // Seats left during the round (quit/{seat}, written by ViewOnline) and not taken back are freed.
        for (DataSnapshot q : mesa.child("quit").getChildren())
            if (q.child("id").getValue(String.class).equals(mesa.child("jogadores/" + q.getKey() + "/id").getValue(String.class)))
                set(path + "/jogadores/" + q.getKey(), null);
        set(path + "/quit", null);
        set(path + "/postAposta", map("time", ServerValue.TIMESTAMP));
        set(path + "/status", "Waiting");
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
