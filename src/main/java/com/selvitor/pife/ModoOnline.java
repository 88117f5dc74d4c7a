/*
 * Shows the online lobby: a summary row per bet level read once from online/resumomesas, the
 * user's own chip stack, a buy button and a daily reward button. Each summary row can request a
 * seat by writing a value under online/al/<bet>/<userId> and listening on that node until it
 * changes, then opens ViewOnline with the table id and bet. Its "ver mesas" button instead reads
 * online/mesas/<bet> and lays those tables out two per row, filling player names and pictures from
 * users/<id>. The handler, the selected row and the seat listener are fields shared by these
 * callbacks, and onResume rebuilds the lobby built in onCreate.
 */
package com.selvitor.pife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import recursos.Pilha;

import social.Tools;

import visual.AlertPife;
import visual.ImageLoader;
import visual.RecompensaDiaria;

/**
 * Every lobby view is built in code from Firebase data, so nearly all logic lives in the nested
 * listeners of onCreate and onResume.
 */
public class ModoOnline extends Activity {

    /**
     * images supplies chip graphics at 42 dp for the per-bet stacks in summary rows, and images2
     * at 32 dp for the user's own stack at the top.
     */
    ImageLoader images, images2;
    /**
     * Created in onCreate before any Firebase read is started, because every data callback below
     * posts its view work through it, including the ones started in onResume.
     */
    Handler handler;
    /**
     * Holds only the most recently created seat listener; each "lugar" click replaces it, and the
     * listener detaches itself through its own reference, not through this field.
     */
    ValueEventListener event = null;
    /**
     * The summary row whose "ver mesas" button was last pressed; the click handlers use it to undo
     * the previous highlight, and onResume uses it to re-enable that row after the tables panel is
     * cleared.
     */
    View lastViewClicked = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modo_online);

        // Everything below reads MainActivity.user (chips, id, subscription), so without a
        // signed-in user the screen closes before touching it.
        if (MainActivity.user == null) { finish(); return; }

        images = new ImageLoader();
        // The pixel size is worked out once here; the summary rows built later all share this
        // loader.
        images.loadFichas(dpToPx(42, this), this);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);

        // The flag defaults to true when absent, so the welcome dialog shows on the first visit
        // only; it is set to false right after show() and is not tied to the dialog being
        // dismissed.
        if (prefs.getBoolean("primeiraonline", true)){
            AlertPife dialog = new AlertPife(this);
            dialog.setMessage("Bem vindo ao modo online.\n\n\nO modo online foi liberado par você, então temos algumas informações importantes paara que seu jogo seja o melhor possível!\n\nVocê pode entrar numa mesa clicando em \"lugar rápido\" ou clicando nas miniaturas de mesas que aparecem ao clicar em \"ver mesas\".\n\nNo início de cada rodada, você deve clicar em \"Jogar próxima\" para pagar a aposta da rodada. Você apostará suas fichas, e o vencedor da rodada leva todas.\n\nO bate nesse modo não é automático. Portanto, quando você tiver oportunidade de bater, dê dois cliques rápidos na mesa. Caso outro jogador também bata com a mesa carta, quem for mais rápido leva.\n\nBons jogos!");
            dialog.setButtonVermelho("Jogar", v -> dialog.dismiss());
            dialog.show();
            prefs.edit().putBoolean("primeiraonline", false).apply();
        }

        // Opens the chip store; onResume refreshes the chip display when the user comes back.
        findViewById(R.id.online_comprar).setOnClickListener(view -> {
            MainActivity.RUN_CLICK_IN.run();
            Intent intent = new Intent(this, BuyActivity.class);
            startActivity(intent);
        });

        //Resumo das mesas
         handler = new Handler();


        // One root reference is captured by every nested listener below to build child paths, so
        // all reads and writes share it.
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
        // A single read, not a live listener: the summary counts are fetched once here and once
        // more on each onResume, and are not pushed while the screen stays open.
        mDatabase.child("online").child("resumomesas").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // When the node is missing, nothing is drawn and the summary list keeps whatever
                // it already holds.
                if (snapshot.exists()) {
                    handler.post(() -> {
                        LinearLayout layout = findViewById(R.id.resumo_tudo);
                        // Cleared first because onResume runs this same build right after
                        // onCreate, and without the clear the rows would be added twice.
                        layout.removeAllViews();
                        // Each child key is used as a bet amount: it is parsed with
                        // Integer.parseInt, compared with the user's chips and passed on as
                        // "aposta", so keys must be integer strings or parseInt throws
                        // NumberFormatException.
                        for(DataSnapshot mesas : snapshot.getChildren()) {
                            View view = ((LayoutInflater) getApplicationContext()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.layout_resumomesa, null);
                            ((TextView) view.findViewById(R.id.resumo_resumo)).setText("" + mesas.child("jogadores").getValue(Integer.class) + " online\n" + mesas.child("mesas").getValue(Integer.class) + " mesas");
                            // The seat button and the "sem fichas" label are mutually exclusive.
                            // With 500 chips, a row keyed "100" shows the button and a row keyed
                            // "1000" shows only the label.
                            view.findViewById(R.id.resumo_lugar).setVisibility(MainActivity.user.getFichas() >= Integer.parseInt(mesas.getKey()) ?
                                    View.VISIBLE : View.GONE);
                            view.findViewById(R.id.resumo_semfichas).setVisibility(MainActivity.user.getFichas() >= Integer.parseInt(mesas.getKey()) ? View.GONE : View.VISIBLE);
                            // The click listener is attached only when the user can cover the bet,
                            // so a hidden button for a higher bet has no handler at all.
                            if (MainActivity.user.getFichas() >= Integer.parseInt(mesas.getKey())) {
                                view.findViewById(R.id.resumo_lugar).setOnClickListener(view1 -> {
                                    MainActivity.RUN_CLICK_IN.run();
                                    findViewById(R.id.loading).setVisibility(View.VISIBLE);
                                    // Path online/al/<bet>/<userId>, one node per user per bet
                                    // level; the value written here and the one read back below
                                    // travel through this node.
                                    DatabaseReference lug = mDatabase.child("online").child("al").child(mesas.getKey()).child(MainActivity.user.getId());
                                    // The request value is written before the listener is
                                    // attached, so the listener's first callback normally sees "7"
                                    // and is skipped; the code acts only once the node holds some
                                    // other value.
                                    lug.setValue("7");
                                    event = new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                            // A missing node or a value still equal to "7" is
                                            // ignored and the listener stays attached. Any other
                                            // value ends the wait: "0" shows an error toast, and
                                            // anything else is taken as the table id to open.
                                            if (snapshot.exists() && !snapshot.getValue(String.class).equals("7")) {
                                                handler.post(() -> {
                                                    findViewById(R.id.loading).setVisibility(View.GONE);
                                                    if (snapshot.getValue(String.class).equals("0")) {
                                                        Toast.makeText(ModoOnline.this, "Erro ao entrar na mesa", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        // The bet comes from the summary row's key, not from
                                                        // the database reply, so ViewOnline gets the same
                                                        // amount the chip check above used.
                                                        Intent intent = new Intent(ModoOnline.this, ViewOnline.class);
                                                        intent.putExtra("id", snapshot.getValue(String.class));
                                                        intent.putExtra("aposta", Integer.parseInt(mesas.getKey()));
                                                        startActivity(intent);
                                                    }
                                                    // The request node is deleted inside the posted
                                                    // block, after the toast or the navigation, so the
                                                    // same path is empty for the next request.
                                                    lug.removeValue();
                                                });

                                                // Detaching happens right away in the callback, not
                                                // in the posted block, so no second change can start
                                                // another navigation before the posted work runs.
                                                lug.removeEventListener(this);
                                            }
                                        }

                                        // On a cancelled listen the spinner is hidden and the
                                        // error shown, but the written request and the listener
                                        // are left as they are.
                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {
                                            findViewById(R.id.loading).setVisibility(View.GONE);
                                            Toast.makeText(ModoOnline.this, "Erro ao entrar na mesa", Toast.LENGTH_SHORT).show();
                                        }
                                    };
                                    lug.addValueEventListener(event);
                                });
                            }
                            // The stack shows the bet amount taken from the row key, drawn with
                            // the 42 dp chip images.
                            Pilha pilha = new Pilha(images, ModoOnline.this);
                            pilha.set(Integer.parseInt(mesas.getKey()));
                            ((RelativeLayout) view.findViewById(R.id.resumo_fichas)).addView(pilha.getView());

                            // Rows are inflated with a null parent, so their layout params are set
                            // here to full width with an 8 dp gap above each row.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.topMargin = dpToPx(8, ModoOnline.this);
                            view.setLayoutParams(params);

                            // Selecting a row highlights it and disables its own button so it
                            // can't be pressed again while selected, then restores the previously
                            // selected row to the normal tint and re-enables it.
                            view.findViewById(R.id.resumo_vermesas).setOnClickListener(view11 -> {
                                MainActivity.RUN_CLICK_IN.run();
                                view.setBackgroundColor(Color.argb(40, 255, 255, 255));
                                view.findViewById(R.id.resumo_vermesas).setEnabled(false);
                                if (lastViewClicked != null) {
                                    lastViewClicked.setBackgroundColor(Color.argb(16, 0, 0, 0));
                                    lastViewClicked.findViewById(R.id.resumo_vermesas).setEnabled(true);
                                }
                                lastViewClicked = view;
                                LinearLayout layoutmesas = findViewById(R.id.resumo_mesas);
                                // The tables panel is shared by every summary row; it is cleared
                                // and given a spinner until this bet level's tables arrive.
                                layoutmesas.removeAllViews();
                                layoutmesas.addView(new ProgressBar(ModoOnline.this));
                                // Reads online/mesas/<bet> once; each child is one table, whose
                                // key becomes the "id" extra for ViewOnline.
                                mDatabase.child("online").child("mesas").child(mesas.getKey())
                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                // An empty or missing bet level just clears the
                                                // spinner and leaves the panel blank.
                                                if (snapshot.exists()) {
                                                    handler.post(() -> {
                                                        layoutmesas.removeAllViews();
                                                        LinearLayout linearLayout = null;
                                                        int i = 0; // contador para organizar as views em 2 colunas
                                                        for (DataSnapshot mesa : snapshot.getChildren()) {
                                                            if (i % 2 == 0) { // início da nova linha (a cada 2 views)
                                                                linearLayout = new LinearLayout(ModoOnline.this);
                                                                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                                                        LinearLayout.LayoutParams.WRAP_CONTENT));
                                                                // With weightSum 2 and every cell weighted 1, each
                                                                // cell takes half the row. An odd count leaves one
                                                                // cell at half width in the last row, and the
                                                                // gravity centres it. For 5 tables the rows hold 2,
                                                                // 2 and 1 cells.
                                                                linearLayout.setWeightSum(2);
                                                                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                                                                layoutmesas.addView(linearLayout);
                                                            }

                                                            // One inflated layout_mesa per table; it has six
                                                            // name slots and six picture slots filled by the
                                                            // seat loop below.
                                                            View view = ((LayoutInflater) getApplicationContext()
                                                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                                    .inflate(R.layout.layout_mesa, null);

                                                            // Configurar layout params para cada filho
                                                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                                                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                                                            int margin = dpToPx(4, ModoOnline.this);
                                                            params1.setMargins(margin, margin, margin, margin);
                                                            view.setLayoutParams(params1);

                                                            // linearLayout is never null here, because the first
                                                            // pass (i == 0) always creates a row.
                                                            linearLayout.addView(view);

                                                            // Tapping a table opens it directly, with the bet
                                                            // still taken from the enclosing summary row key.
                                                            view.setOnClickListener(view1 -> {
                                                                MainActivity.RUN_CLICK_IN.run();
                                                                Intent intent = new Intent(ModoOnline.this, ViewOnline.class);
                                                                intent.putExtra("id", mesa.getKey());
                                                                intent.putExtra("aposta", Integer.parseInt(mesas.getKey()));
                                                                startActivity(intent);
                                                            });

                                                            // Seats are numbered 0 to 5 under jogadores; only
                                                            // seats that exist start reads, so empty seats keep
                                                            // the layout's default text and image.
                                                            for (int i2 = 0; i2 < 6; i2++) {
                                                                if (mesa.child("jogadores").child("" + i2).exists()) {
                                                                    // Copied into an effectively final local so the
                                                                    // anonymous listeners can capture the seat number.
                                                                    int in = i2;
                                                                    // Two single reads per occupied seat,
                                                                    // users/<id>/nome and users/<id>/pp. They finish in
                                                                    // any order and write into this table's view even if
                                                                    // the panel has been rebuilt since.
                                                                    mDatabase.child("users").child(mesa.child("jogadores").child("" + in).child("id").getValue(String.class))
                                                                            .child("nome").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                @Override
                                                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                                    if (snapshot.exists()) {
                                                                                        ((TextView) view.findViewById(in == 0 ? R.id.mesa_txt1 : in == 1 ? R.id.mesa_txt2 : in == 2 ? R.id.mesa_txt3 : in == 3 ? R.id.mesa_txt4 : in == 4 ? R.id.mesa_txt5 : R.id.mesa_txt6)).setText(snapshot.getValue(String.class));
                                                                                    }
                                                                                }

                                                                                @Override
                                                                                public void onCancelled(@NonNull DatabaseError error) {

                                                                                }
                                                                            });
                                                                    mDatabase.child("users").child(mesa.child("jogadores").child("" + in).child("id").getValue(String.class))
                                                                            .child("pp").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                @Override
                                                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                                    if (snapshot.exists()) {
                                                                                        // Same seat-to-view mapping as the name, onto plr1
                                                                                        // to plr6.
                                                                                        ImageView view1 = view.findViewById(in == 0 ? R.id.plr1 : in == 1 ? R.id.plr2 : in == 2 ? R.id.plr3 : in == 3 ? R.id.plr4 : in == 4 ? R.id.plr5 : R.id.plr6);
                                                                                        // Tools.getPP receives the pp value, the player id
                                                                                        // read again from the table snapshot, a 32 dp size
                                                                                        // and the target ImageView.
                                                                                        Tools.getPP(snapshot.getValue(Integer.class),
                                                                                                mesa.child("jogadores").child("" + in).child("id").getValue(String.class),
                                                                                                dpToPx(32, ModoOnline.this), view1, ModoOnline.this);
                                                                                    }
                                                                                }

                                                                                @Override
                                                                                public void onCancelled(@NonNull DatabaseError error) {

                                                                                }
                                                                            });
                                                                }
                                                            }
                                                            // Advanced once per table, so even counts start a
                                                            // new row.
                                                            i++;
                                                        }
                                                    });
                                                } else
                                                    layoutmesas.removeAllViews();
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError error) {

                                            }
                                        });
                            });
                            layout.addView(view);
                        }
                    });
                } else
                    Log.d("TAG", "!exist");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        // A second loader at 32 dp for the header stack, separate from the 42 dp one used in the
        // summary rows.
        images2 = new ImageLoader();
        images2.loadFichas(dpToPx(32, ModoOnline.this), ModoOnline.this);
        Pilha pilha2 = new Pilha(images2, ModoOnline.this);
        pilha2.set(MainActivity.user.getFichas());
        ((RelativeLayout) findViewById(R.id.online_fichas)).addView(pilha2.getView());
        ((TextView) findViewById(R.id.online_fichastxt)).setText(""+ MainActivity.user.getFichas());
        // Built once per activity from the user's id and isSubs flag; the button only shows its
        // dialog.
        RecompensaDiaria recompensa = new RecompensaDiaria(ModoOnline.this, MainActivity.user.getId(), MainActivity.user.isSubs());
        findViewById(R.id.online_recompensa).setOnClickListener(v -> {
            MainActivity.RUN_CLICK_IN.run();
            recompensa.showDialog();
        });
    }

    /**
     * Converts density-independent pixels to whole pixels for the current screen. applyDimension
     * multiplies by the display density and the cast drops the fraction: 42 dp at density 2.75
     * gives 115.5, returned as 115.
     */
    public static int dpToPx(float dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return (int) px;
    }

    /**
     * Runs after onCreate and again on every return to this screen. It resets the tables panel and
     * selection, redraws the chip header from MainActivity.user, and rebuilds the bet summary from
     * a fresh read.
     */
    @Override
    protected void onResume() {
        ((LinearLayout) findViewById(R.id.resumo_mesas)).removeAllViews();
        // The panel was just emptied, so the selected row goes back to its normal tint and its
        // button is enabled again; the field itself keeps pointing at that row.
        if (lastViewClicked != null) {
            lastViewClicked.setBackgroundColor(Color.argb(16, 0, 0, 0));
            lastViewClicked.findViewById(R.id.resumo_vermesas).setEnabled(true);
        }

        // The old stack is removed before the new one is added, so only one header stack is shown
        // for the current chip count.
        Pilha pilha2 = new Pilha(images2, ModoOnline.this);
        pilha2.set(MainActivity.user.getFichas());
        ((RelativeLayout) findViewById(R.id.online_fichas)).removeAllViews();
        ((RelativeLayout) findViewById(R.id.online_fichas)).addView(pilha2.getView());
        ((TextView) findViewById(R.id.online_fichastxt)).setText(""+ MainActivity.user.getFichas());

        // Same summary build as in onCreate; removeAllViews on resumo_tudo keeps only one set of
        // rows when both reads complete.
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
        mDatabase.child("online").child("resumomesas").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    handler.post(() -> {
                        LinearLayout layout = findViewById(R.id.resumo_tudo);
                        layout.removeAllViews();
                        for(DataSnapshot mesas : snapshot.getChildren()) {
                            View view = ((LayoutInflater) getApplicationContext()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.layout_resumomesa, null);
                            ((TextView) view.findViewById(R.id.resumo_resumo)).setText("" + mesas.child("jogadores").getValue(Integer.class) + " online\n" + mesas.child("mesas").getValue(Integer.class) + " mesas");
                            // Visibility and the click listener are based on the chip count at the
                            // moment this read completes, so after a purchase the newly affordable
                            // bet levels become tappable.
                            view.findViewById(R.id.resumo_lugar).setVisibility(MainActivity.user.getFichas() >= Integer.parseInt(mesas.getKey()) ?
                                    View.VISIBLE : View.GONE);
                            view.findViewById(R.id.resumo_semfichas).setVisibility(MainActivity.user.getFichas() >= Integer.parseInt(mesas.getKey()) ? View.GONE : View.VISIBLE);
                            if (MainActivity.user.getFichas() >= Integer.parseInt(mesas.getKey())) {
                                view.findViewById(R.id.resumo_lugar).setOnClickListener(view1 -> {
                                    MainActivity.RUN_CLICK_IN.run();
                                    findViewById(R.id.loading).setVisibility(View.VISIBLE);
                                    DatabaseReference lug = mDatabase.child("online").child("al").child(mesas.getKey()).child(MainActivity.user.getId());
                                    // Same request handshake as the onCreate rows: write "7", wait
                                    // for a different value, then act on "0" or a table id.
                                    lug.setValue("7");
                                    event = new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                            if (snapshot.exists() && !snapshot.getValue(String.class).equals("7")) {
                                                handler.post(() -> {
                                                    findViewById(R.id.loading).setVisibility(View.GONE);
                                                    if (snapshot.getValue(String.class).equals("0")) {
                                                        Toast.makeText(ModoOnline.this, "Erro ao entrar na mesa", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Intent intent = new Intent(ModoOnline.this, ViewOnline.class);
                                                        intent.putExtra("id", snapshot.getValue(String.class));
                                                        intent.putExtra("aposta", Integer.parseInt(mesas.getKey()));
                                                        startActivity(intent);
                                                    }
                                                    lug.removeValue();
                                                });

                                                // Detaches before the posted block runs, so only one
                                                // result is handled per click.
                                                lug.removeEventListener(this);
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError error) {
                                            findViewById(R.id.loading).setVisibility(View.GONE);
                                            Toast.makeText(ModoOnline.this, "Erro ao entrar na mesa", Toast.LENGTH_SHORT).show();
                                        }
                                    };
                                    // The field is overwritten on each click; earlier listeners
                                    // stay attached until they see their own non-"7" value.
                                    lug.addValueEventListener(event);
                                });
                            }
                            Pilha pilha = new Pilha(images, ModoOnline.this);
                            pilha.set(Integer.parseInt(mesas.getKey()));
                            ((RelativeLayout) view.findViewById(R.id.resumo_fichas)).addView(pilha.getView());

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.topMargin = dpToPx(8, ModoOnline.this);
                            view.setLayoutParams(params);

                            view.findViewById(R.id.resumo_vermesas).setOnClickListener(view11 -> {
                                MainActivity.RUN_CLICK_IN.run();
                                view.setBackgroundColor(Color.argb(40, 255, 255, 255));
                                view.findViewById(R.id.resumo_vermesas).setEnabled(false);
                                if (lastViewClicked != null) {
                                    lastViewClicked.setBackgroundColor(Color.argb(16, 0, 0, 0));
                                    lastViewClicked.findViewById(R.id.resumo_vermesas).setEnabled(true);
                                }
                                lastViewClicked = view;
                                LinearLayout layoutmesas = findViewById(R.id.resumo_mesas);
                                layoutmesas.removeAllViews();
                                layoutmesas.addView(new ProgressBar(ModoOnline.this));
                                // Tables are read once per press of "ver mesas"; pressing again
                                // requires selecting another row first, because the selected row's
                                // button is disabled.
                                mDatabase.child("online").child("mesas").child(mesas.getKey())
                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                if (snapshot.exists()) {
                                                    handler.post(() -> {
                                                        layoutmesas.removeAllViews();
                                                        LinearLayout linearLayout = null;
                                                        int i = 0; // contador para organizar as views em 2 colunas
                                                        for (DataSnapshot mesa : snapshot.getChildren()) {
                                                            if (i % 2 == 0) { // início da nova linha (a cada 2 views)
                                                                linearLayout = new LinearLayout(ModoOnline.this);
                                                                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                                                        LinearLayout.LayoutParams.WRAP_CONTENT));
                                                                // Same two-column layout: cells of weight 1 in rows
                                                                // of weightSum 2.
                                                                linearLayout.setWeightSum(2);
                                                                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                                                                layoutmesas.addView(linearLayout);
                                                            }

                                                            View view = ((LayoutInflater) getApplicationContext()
                                                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                                    .inflate(R.layout.layout_mesa, null);

                                                            // Configurar layout params para cada filho
                                                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                                                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                                                            int margin = dpToPx(4, ModoOnline.this);
                                                            params1.setMargins(margin, margin, margin, margin);
                                                            view.setLayoutParams(params1);

                                                            linearLayout.addView(view);

                                                            view.setOnClickListener(view1 -> {
                                                                MainActivity.RUN_CLICK_IN.run();
                                                                Intent intent = new Intent(ModoOnline.this, ViewOnline.class);
                                                                intent.putExtra("id", mesa.getKey());
                                                                intent.putExtra("aposta", Integer.parseInt(mesas.getKey()));
                                                                startActivity(intent);
                                                            });

                                                            // Up to six seats per table, each filled by its own
                                                            // pair of reads on users/<id>.
                                                            for (int i2 = 0; i2 < 6; i2++) {
                                                                if (mesa.child("jogadores").child("" + i2).exists()) {
                                                                    int in = i2;
                                                                    mDatabase.child("users").child(mesa.child("jogadores").child("" + in).child("id").getValue(String.class))
                                                                            .child("nome").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                @Override
                                                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                                    if (snapshot.exists()) {
                                                                                        ((TextView) view.findViewById(in == 0 ? R.id.mesa_txt1 : in == 1 ? R.id.mesa_txt2 : in == 2 ? R.id.mesa_txt3 : in == 3 ? R.id.mesa_txt4 : in == 4 ? R.id.mesa_txt5 : R.id.mesa_txt6)).setText(snapshot.getValue(String.class));
                                                                                    }
                                                                                }

                                                                                @Override
                                                                                public void onCancelled(@NonNull DatabaseError error) {

                                                                                }
                                                                            });
                                                                    mDatabase.child("users").child(mesa.child("jogadores").child("" + in).child("id").getValue(String.class))
                                                                            .child("pp").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                @Override
                                                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                                                    if (snapshot.exists()) {
                                                                                        ImageView view1 = view.findViewById(in == 0 ? R.id.plr1 : in == 1 ? R.id.plr2 : in == 2 ? R.id.plr3 : in == 3 ? R.id.plr4 : in == 4 ? R.id.plr5 : R.id.plr6);
                                                                                        Tools.getPP(snapshot.getValue(Integer.class),
                                                                                                mesa.child("jogadores").child("" + in).child("id").getValue(String.class),
                                                                                                dpToPx(32, ModoOnline.this), view1, ModoOnline.this);
                                                                                    }
                                                                                }

                                                                                @Override
                                                                                public void onCancelled(@NonNull DatabaseError error) {

                                                                                }
                                                                            });
                                                                }
                                                            }
                                                            // Counts tables so that every second one closes the
                                                            // current row.
                                                            i++;
                                                        }
                                                    });
                                                } else
                                                    layoutmesas.removeAllViews();
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError error) {

                                            }
                                        });
                            });
                            layout.addView(view);
                        }
                    });
                } else
                    Log.d("TAG", "!exist");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // The base class is called only after the rebuild work has been started.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The exit click action runs before the default back handling closes the activity.
        MainActivity.RUN_CLICK_OUT.run();
        super.onBackPressed();
    }
}
