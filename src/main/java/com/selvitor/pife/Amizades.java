/*
 * Friends screen: on creation it clears the friend-request notification and fills two lists from
 * Social, pending requests with Accept and Reject and current friends with Chat and Remove. It
 * also runs a search on the typed text. Every row comes from getLinha, which fills in nick and
 * photo asynchronously from the users node. Buttons come from addBotao, which plays the click
 * sound before the action. Accepting, rejecting or removing rebuilds both lists through refresh;
 * adding a friend reruns the search. The static isRunning flag is true from onCreate until
 * onDestroy.
 */
package com.selvitor.pife;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

import social.NotificationService;
import social.OnAmizadeSituacaoRun;
import social.OnStringListRun;
import social.Social;
import social.Tools;
import social.User;

public class Amizades extends AppCompatActivity {

    /**
     * Public and static so code outside this screen can see whether it currently exists; it is set
     * in onCreate and cleared in onDestroy.
     */
    public static boolean isRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amizades);
        // Marks the screen as open and cancels the notification posted under REQ_AMIZADE, because
        // the requests it announced are now on screen.
        isRunning = true;
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NotificationService.REQ_AMIZADE);

        // The back button plays the click-out sound and closes the screen.
        findViewById(R.id.voltaa).setOnClickListener(v -> {
            MainActivity.RUN_CLICK_OUT.run();
            finish();
        });
        // The search button plays the click-in sound and searches with the typed text.
        findViewById(R.id.amizades_buscar).setOnClickListener(v -> {
            MainActivity.RUN_CLICK_IN.run();
            busca();
        });
        // The first load of both lists; later calls come from the row buttons.
        refresh();
    }

    /**
     * Runs two independent Social queries for the current player, with 100 and 1000 passed along.
     * Each callback clears its own layout with removeAllViews before adding rows, so calling
     * refresh again replaces the rows instead of duplicating them.
     */
    private void refresh() {
        // Requires MainActivity.user to be loaded before this screen opens.
        String meuId = MainActivity.user.getId();
        Social.getSolicitacoes(meuId, 100, new OnStringListRun() {
            @Override
            public void OnSolicitacoesRun(List<String> list) {
                LinearLayout layout = findViewById(R.id.amizades_solicitacoes);
                layout.removeAllViews();
                for (String id : list) {
                    LinearLayout linha = getLinha(id);
                    // refresh is handed to Social as the completion, so after accepting or
                    // rejecting, both lists are rebuilt by the same path.
                    addBotao(linha, "Aceitar", () -> Social.aceitaFriend(meuId, id, Amizades.this::refresh));
                    addBotao(linha, "Recusar", () -> Social.recusaFriend(meuId, id, Amizades.this::refresh));
                    layout.addView(linha);
                }
            }
        });
        // A friend's row offers Chat, which opens Chats with that id, and Remove, which refreshes
        // afterwards.
        Social.getAmizades(meuId, 1000, new OnStringListRun() {
            @Override
            public void OnSolicitacoesRun(List<String> list) {
                LinearLayout layout = findViewById(R.id.amizades_amigos);
                layout.removeAllViews();
                for (String id : list) {
                    LinearLayout linha = getLinha(id);
                    addBotao(linha, "Conversar", () -> abreChat(id));
                    addBotao(linha, "Remover", () -> Social.removeFriend(meuId, id, Amizades.this::refresh));
                    layout.addView(linha);
                }
            }
        });
    }

    /**
     * Reads the search box and asks Social for matches with 20 passed along. It shows one row per
     * id except the player's own, then asks for each row's friendship state to choose its button.
     */
    private void busca() {
        String procura = ((EditText) findViewById(R.id.amizades_busca)).getText().toString().trim();
        // Blank or whitespace-only input does nothing, because the text is trimmed first.
        if (procura.length() == 0) return;
        String meuId = MainActivity.user.getId();
        Social.getBuscaPessoa(procura, 20, new OnStringListRun() {
            @Override
            public void OnSolicitacoesRun(List<String> list) {
                LinearLayout layout = findViewById(R.id.amizades_resultado);
                layout.removeAllViews();
                for (String id : list) {
                    // The player's own id is skipped, so a player never gets a button to add
                    // themselves.
                    if (id.equals(meuId)) continue;
                    LinearLayout linha = getLinha(id);
                    // The row is added right away; its button is appended later when the state
                    // arrives, so it lands after the photo and name.
                    layout.addView(linha);
                    // Each state callback captures its own row and id, so replies arriving in any
                    // order still update the right row.
                    Social.getAmizadeSituacao(meuId, id, new OnAmizadeSituacaoRun() {
                        @Override
                        public void OnAmizadeSituacaoRun(int situacao) {
                            // Friends get Chat, an existing request gets a disabled Solicitado
                            // button with a null action, and anyone else gets Add, which reruns
                            // busca so that row then shows Solicitado.
                            if (situacao == Social.AMIGO) addBotao(linha, "Conversar", () -> abreChat(id));
                            else if (situacao == Social.SOLICITACAO) addBotao(linha, "Solicitado", null);
                            else addBotao(linha, "Adicionar", () -> Social.addFriend(meuId, id, Amizades.this::busca));
                        }
                    });
                }
            }
        });
    }

    private void abreChat(String id) {
        startActivity(new Intent(this, Chats.class).putExtra("startid", id));
    }

    // linha com a foto e o nick do jogador; os botões vêm depois
    private LinearLayout getLinha(String id) {
        LinearLayout linha = new LinearLayout(this);
        linha.setBackgroundColor(Color.argb(30, 255, 255, 255));
        linha.setGravity(Gravity.CENTER_VERTICAL);
        // Padding of 8 dp converted to pixels, used around the row and beside the name.
        int d8 = Tools.dip2px(this, 8);
        linha.setPadding(d8, d8, d8, d8);

        ImageView im = new ImageView(this);
        linha.addView(im);
        TextView nome = new TextView(this);
        nome.setTextSize(16);
        nome.setTextColor(Color.WHITE);
        nome.setSingleLine();
        nome.setEllipsize(TextUtils.TruncateAt.END);
        nome.setPadding(d8, 0, d8, 0);
        // Zero width with weight 1 makes the name take the space left after the photo and buttons;
        // long nicks are cut with an ellipsis.
        linha.addView(nome, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        // One-time read of users/<id>; the row is returned before the read completes, so the name
        // and photo appear later.
        FirebaseDatabase.getInstance().getReference().child("users").child(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                User u = dataSnapshot.getValue(User.class);
                // If the user node is missing, the row stays without a name or photo; a cancelled
                // read is ignored as well.
                if (u == null) return;
                nome.setText(u.getNome());
                Tools.getPP(u.getPp(), id, Tools.dip2px(Amizades.this, 48), im, Amizades.this);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        return linha;
    }

    /**
     * Appends one button to a row; its text is the label.
     */
    private void addBotao(LinearLayout linha, String texto, Runnable r) {
        Button b = new Button(this);
        b.setText(texto);
        // A null action gives a disabled button with no listener, as for Solicitado; otherwise the
        // click-in sound plays before the action.
        b.setEnabled(r != null);
        if (r != null) b.setOnClickListener(v -> {
            MainActivity.RUN_CLICK_IN.run();
            r.run();
        });
        linha.addView(b);
    }

    @Override
    public void onDestroy() {
        // Cleared before the activity is torn down, so the flag reads false once destruction
        // starts.
        isRunning = false;
        super.onDestroy();
    }
}
