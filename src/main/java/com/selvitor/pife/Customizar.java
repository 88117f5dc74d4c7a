/*
 * Lets the player pick a casino's card back, background and table from resource lists held by a
 * RecursoManager. It shows the three current picks as thumbnails and a five-slot strip of options
 * centred on selecOp. onCreate builds the image views, waits for layout, then on the main thread
 * sizes everything from measured heights, wires the listeners and calls loadOptions and
 * loadVisual. Each strip or arrow tap goes through click_mais, which moves selecOp and swaps
 * resource states when allowed, then selecOptions redraws and persists the picks. The fields
 * selecChange, selecOp and cassinoSalvo are shared by all these methods and decide which list
 * every index refers to.
 */
package com.selvitor.pife;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import recursos.Recurso;
import recursos.RecursoManager;

import visual.AlertPife;
import visual.BmClasses;

public class Customizar extends AppCompatActivity {

    /**
     * Holds the resource lists and current picks; every per-casino list here is read at index
     * cassinoSalvo, so each of those lists must have an entry there.
     */
    RecursoManager rm;
    SharedPreferences prefs;
    /**
     * Index of the selected casino in rm.getCassinos(), used as the outer index into the
     * per-casino lists of cartas, fundos and mesas.
     */
    int cassinoSalvo;
    /**
     * Highlight frame drawn behind the active category's container; null until loadVisual builds
     * it, so setBackChange before then only clears backgrounds.
     */
    BitmapDrawable bm_marca;
    ProgressBar progress;

    RelativeLayout relativeCarta;
    RelativeLayout relativeFundo;
    RelativeLayout relativeMesa;
    private int selecChange = 0;

    /*
     0: carta
     1: fundo
     2: mesa
     */

    ImageView[] imgchange = new ImageView[5];
    /**
     * Three casino slots: index 0 shows the previous casino, 1 the current one and 2 the next,
     * wrapping around the list (see loadCassinos).
     */
    ImageView[] imgcassino = new ImageView[3];
    /**
     * Thumbnails of the current carta, fundo and mesa at indices 0, 1 and 2, created inside the
     * posted layout step in onCreate.
     */
    ImageView[] imgselected = new ImageView[4];

    /**
     * Index, in the active category's list for cassinoSalvo, of the option drawn in the centre
     * strip slot; it can point at a locked item that is not the current pick.
     */
    int selecOp;
    /**
     * Created at the end of loadVisual; showAlerta and the casino arrow listeners need it to exist
     * before they run.
     */
    AlertPife alerta;

    /**
     * Measured heights of the casino row and the option strip; zero until the posted layout step
     * reads them, and thumbnails, paddings and frames are sized from them.
     */
    private int heightCassino;
    private int heightchange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customizar);
        // The same preference file is read for the sub flag and written by selecOptions.
        prefs = getSharedPreferences("PREFS_PRIVATE", MODE_PRIVATE);
        //SetUpApp
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;

        //LoadRecursos
        rm = new RecursoManager(this);
        // Loaded before the indexOf lookups below so the saved picks are the ones being located.
        rm.loadFromPreferences();

        FirebaseAnalytics.getInstance(this).logEvent("customizar_open", new Bundle());

        cassinoSalvo = rm.getCassinos().indexOf(rm.getCassino_selec());
        // selecOp starts on the current card because selecChange starts at 0.
        selecOp = rm.getCartas().get(cassinoSalvo).indexOf(rm.getCarta_selec());

        findViewById(R.id.custom_jogar).setOnClickListener(v -> {
            Intent returnIntent = new Intent();
            // Returns result code 123 with an empty intent to the activity that started this one,
            // then closes the screen.
            setResult(123,returnIntent);
            finish();
        });

        //Relative(imageView's Layouts)
        relativeCarta = findViewById(R.id.carta);
        relativeFundo = findViewById(R.id.fundo);
        relativeMesa = findViewById(R.id.mesa);
        // Runs before bm_marca exists, so here it only clears the three backgrounds; loadVisual
        // calls it again once the frame is built.
        setBackChange(0);
        //Progress
        progress = findViewById(R.id.progress);

        //Dps do layout mudar:
        //Cassinos e botões
        LinearLayout layoutCassino = findViewById(R.id.layout_cassino);
        for (int i = 0; i < 3; i++){
            imgcassino[i] = new ImageView(this);
            imgcassino[i].setAdjustViewBounds(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Side margin is a fortieth of the screen width, e.g. 27 px on a 1080 px screen.
            int paddingScreen = screenWidth/40;
            params.setMargins(paddingScreen,0,paddingScreen,0);
            imgcassino[i].setLayoutParams(params);
            layoutCassino.addView(imgcassino[i]);
        }

        //Change
        for (int i = 0; i < 5; i++){
            imgchange[i] = new ImageView(this);
            imgchange[i].setAdjustViewBounds(true);
            // A fixed 24 px margin per side, not scaled to the screen like the casino slots.
            int v = 24;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(v,0,v,0);
            imgchange[i].setLayoutParams(params);
            // Slot i goes into container show(i+1); show3 holds the centre slot, which loadVisual
            // frames.
            switch (i){
                case 0:
                    RelativeLayout layout1 = findViewById(R.id.show1);
                    layout1.addView(imgchange[i]);
                    break;
                case 1:
                    RelativeLayout layout2 = findViewById(R.id.show2);
                    layout2.addView(imgchange[i]);
                    break;
                case 2:
                    RelativeLayout layout3 = findViewById(R.id.show3);
                    layout3.addView(imgchange[i]);
                    break;
                case 3:
                    RelativeLayout layout4 = findViewById(R.id.show4);
                    layout4.addView(imgchange[i]);
                    break;
                case 4:
                    RelativeLayout layout5 = findViewById(R.id.show5);
                    layout5.addView(imgchange[i]);
                    break;
            }
        }

        final Handler handler = new Handler();
        // post queues the work after the layout pass, and the 100 ms sleep runs on a worker thread
        // so the UI is not blocked. The getHeight and getWidth calls below then read sizes after
        // layout. All view work comes back to the main thread through handler, created there in
        // onCreate.
        layoutCassino.post(() -> new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.post(() -> {
                heightCassino = layoutCassino.getHeight();
                //responsible for change resize
                RelativeLayout layoutChange = findViewById(R.id.layout_change);
                // A sixth of the strip width (4/24), e.g. 160 for a 960 px strip; applied as
                // negative padding on both sides and added to the inner arrow margins below.
                int semPaddingSetas = layoutChange.getWidth()*4/24;
                layoutChange.setPadding(-semPaddingSetas,0,-semPaddingSetas,0);
                //Margins Botões
                RelativeLayout.LayoutParams paramsBtClick2 = (RelativeLayout.LayoutParams) findViewById(R.id.setad2).getLayoutParams();
                // Inner option arrows sit semPaddingSetas plus a fifth of the screen in from the
                // edge; the outer casino arrows add a tenth of the screen to their existing
                // margins.
                paramsBtClick2.setMargins(0,0,semPaddingSetas + screenWidth/5,0);
                RelativeLayout.LayoutParams paramsBtClick = (RelativeLayout.LayoutParams) findViewById(R.id.setae2).getLayoutParams();
                paramsBtClick.setMargins(semPaddingSetas + screenWidth/5,0,0,0);
                RelativeLayout.LayoutParams paramsRight = (RelativeLayout.LayoutParams) findViewById(R.id.setae1).getLayoutParams();
                paramsRight.setMargins(paramsRight.leftMargin + screenWidth/10,0,0,0);
                RelativeLayout.LayoutParams paramsLeft = (RelativeLayout.LayoutParams) findViewById(R.id.setad1).getLayoutParams();
                paramsLeft.setMargins(0,0,paramsLeft.rightMargin + screenWidth/10,0);
                //add cassinos
                loadCassinos();

                //Selecionados
                imgselected[0] = new ImageView(this);
                imgselected[0].setAdjustViewBounds(true);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                imgselected[0].setLayoutParams(params1);
                // Sized to each container's measured height here; later thumbnail updates in
                // click_mais use heightchange instead.
                imgselected[0].setImageBitmap(rm.getCarta_selec().getMiniatura(relativeCarta.getHeight()));
                relativeCarta.addView(imgselected[0]);

                imgselected[1] = new ImageView(this);
                imgselected[1].setAdjustViewBounds(true);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                imgselected[1].setLayoutParams(params2);
                imgselected[1].setImageBitmap(rm.getFundo_selec().getMiniatura(relativeFundo.getHeight()));
                relativeFundo.addView(imgselected[1]);

                imgselected[2] = new ImageView(this);
                imgselected[2].setAdjustViewBounds(true);
                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                imgselected[2].setLayoutParams(params3);
                imgselected[2].setImageBitmap(rm.getMesa_selec().getMiniatura(relativeMesa.getHeight()));
                relativeMesa.addView(imgselected[2]);

                // Tapping the category that is already active shows the progress alert for its
                // current pick. Any tap then makes this the active category, moves the frame,
                // recentres selecOp on the pick and redraws the strip.
                imgselected[0].setOnClickListener(v -> {
                    if(selecChange == 0){
                        showAlerta(rm.getCarta_selec());
                    }
                    MainActivity.RUN_CLICK_IN.run();
                    selecChange = 0;
                    setBackChange(selecChange);
                    selecOp = rm.getCartas().get(cassinoSalvo).indexOf(rm.getCarta_selec());
                    loadOptions();
                });
                // Same flow as the card thumbnail, for the background category.
                imgselected[1].setOnClickListener(v -> {
                    if(selecChange == 1){
                        showAlerta(rm.getFundo_selec());
                    }
                    MainActivity.RUN_CLICK_IN.run();
                    selecChange = 1;
                    setBackChange(selecChange);
                    selecOp = rm.getFundos().get(cassinoSalvo).indexOf(rm.getFundo_selec());
                    loadOptions();
                });
                // Same flow again, for the table category.
                imgselected[2].setOnClickListener(v -> {
                    if(selecChange == 2){
                        showAlerta(rm.getMesa_selec());
                    }
                    MainActivity.RUN_CLICK_IN.run();
                    selecChange = 2;
                    setBackChange(selecChange);
                    selecOp = rm.getMesas().get(cassinoSalvo).indexOf(rm.getMesa_selec());
                    loadOptions();
                });

                progress.setVisibility(View.INVISIBLE);
                // heightchange is read before loadOptions because the strip thumbnails are sized
                // by it. loadVisual runs last because it needs both heights, and it creates alerta
                // before any listener set above can fire.
                heightchange = findViewById(R.id.layout_change).getHeight();
                loadOptions();
                loadVisual();

            });

        }).start());

    }

    /**
     * Fills the three casino slots with the previous, current and next casino around the selected
     * one, wrapping at both ends; with 4 casinos and index 0, i = 0, 1, 2 give (0-1+0+4)%4 = 3,
     * then 0 and 1.
     */
    private void loadCassinos(){
        for (int i = 0; i < 3; i++){
            int op = (rm.getCassinos().indexOf(rm.getCassino_selec()) -1 + i + rm.getCassinos().size()) % rm.getCassinos().size();
            // side casinos that are selected are drawn temporarily as unlocked
            if(rm.getCassinos().get(op).getState() == Recurso.SELECIONADO && i != 1){
                // The stored state is set back to SELECIONADO right after drawing, so the model is
                // left unchanged.
                rm.getCassinos().get(op).setState(Recurso.LIBERADO);
                imgcassino[i].setImageBitmap(rm.getCassinos().get(op).getMiniatura(heightCassino));
                rm.getCassinos().get(op).setState(Recurso.SELECIONADO);
            }else{
                imgcassino[i].setImageBitmap(rm.getCassinos().get(op).getMiniatura(heightCassino));
            }
        }
    }

    /**
     * Draws the five strip slots for the active category, at offsets -2 to +2 around selecOp with
     * wrapping; with 6 items and selecOp 1, the slots get items 5, 0, 1, 2 and 3. Adding size
     * before the % keeps the index in range.
     */
    private void loadOptions() {
        switch (selecChange) {
            case 0:
                for (int i = 0; i < 5; i++) {
                    int op = (selecOp -2 + i + rm.getCartas().get(cassinoSalvo).size()) % rm.getCartas().get(cassinoSalvo).size();
                    imgchange[i].setImageBitmap(rm.getCartas().get(cassinoSalvo).get(op).getMiniatura(heightchange));
                }
                break;
            case 1:
                for (int i = 0; i < 5; i++) {
                    int op = (selecOp -2 + i + rm.getFundos().get(cassinoSalvo).size()) % rm.getFundos().get(cassinoSalvo).size();
                    imgchange[i].setImageBitmap(rm.getFundos().get(cassinoSalvo).get(op).getMiniatura(heightchange));
                }
                break;
            case 2:
                for (int i = 0; i < 5; i++) {
                    int op = (selecOp -2 + i + rm.getMesas().get(cassinoSalvo).size()) % rm.getMesas().get(cassinoSalvo).size();
                    imgchange[i].setImageBitmap(rm.getMesas().get(cassinoSalvo).get(op).getMiniatura(heightchange));
                }
                break;
        }
        // Listeners are set again on every call. Slot i passes i, so click_mais steps selecOp by
        // i-2, and passes true so a locked target shows its alert.
        for (int i = 0; i < 5; i++) {
            final int finalI = i;
            imgchange[i].setOnClickListener(v -> click_mais(finalI, true));
        }
    }

    /**
     * Redraws the strip, then persists the picks. Each index is written only when that resource's
     * state is SELECIONADO, or SELECBLOCK for card, background and table. The manager is then
     * saved through rm.saveAll.
     */
    private void selecOptions(){
        MainActivity.RUN_CLICK_IN.run();
        loadOptions();
        // Recomputed from the manager before the lookups below, which all index by it.
        cassinoSalvo = rm.getCassinos().indexOf(rm.getCassino_selec());
        int mesaSalva = rm.getMesas().get(cassinoSalvo).indexOf(rm.getMesa_selec());
        int cartaSalva = rm.getCartas().get(cassinoSalvo).indexOf(rm.getCarta_selec());
        int fundoSalvo = rm.getFundos().get(cassinoSalvo).indexOf(rm.getFundo_selec());
        SharedPreferences.Editor editor = prefs.edit();
        if(rm.getCassinos().get(cassinoSalvo).getState() == Recurso.SELECIONADO){
            editor.putInt("cassino_salvo", cassinoSalvo);
        }
        if(rm.getCartas().get(cassinoSalvo).get(cartaSalva).getState() == Recurso.SELECIONADO
            || rm.getCartas().get(cassinoSalvo).get(cartaSalva).getState() == Recurso.SELECBLOCK){
            editor.putInt("fcarta_salva", cartaSalva);
        }
        if(rm.getFundos().get(cassinoSalvo).get(fundoSalvo).getState() == Recurso.SELECIONADO
                || rm.getFundos().get(cassinoSalvo).get(fundoSalvo).getState() == Recurso.SELECBLOCK){
            editor.putInt("fundo_salvo", fundoSalvo);
        }
        if(rm.getMesas().get(cassinoSalvo).get(mesaSalva).getState() == Recurso.SELECIONADO
            || rm.getMesas().get(cassinoSalvo).get(mesaSalva).getState() == Recurso.SELECBLOCK){
            editor.putInt("mesa_salva", mesaSalva);
        }
        // apply writes the preferences asynchronously.
        editor.apply();
        rm.saveAll();

        final Handler handler = new Handler();
        // The worker thread only posts back to the main thread, so loadCassinos runs after the
        // current click handling finishes.
        new Thread(() -> handler.post(() -> {
            loadCassinos();
        })).start();

    }

    /**
     * Shows a dismissable alert with r's description and progress as typeValues[1] over a target.
     * TEMPO and PONTUACAO resources use target 1 and others use typeValues[0], so values {10, 3}
     * give PROGRESSO: 3/10. The title depends on the sub preference, and alerta must already
     * exist.
     */
    private void showAlerta(Recurso r){
        boolean sub = prefs.getBoolean("sub", false);
        alerta.setTitle(sub ? "Desafio pendente" : "Recurso bloqueado");
        alerta.setMessage(r.getDescricao() + "\n\nPROGRESSO: " + r.getTypeValues()[1] + "/" + ((r.getType() == Recurso.TEMPO || r.getType() == Recurso.PONTUACAO) ? "1" : r.getTypeValues()[0]));
        alerta.setButtonVermelho("OK", v -> {
            alerta.dismiss();
        });
        alerta.setCancelable(true);
        alerta.show();
    }

    /**
     * Moves selecOp by op-2 in the active category, wrapping: with 5 items, selecOp 0 and op 1
     * give (0+5+1-2)%5 = 4. An unlocked target becomes the pick, the old pick drops to LIBERADO if
     * it was SELECIONADO and to BLOQUEADO otherwise, and the casino gets the new one. With the sub
     * preference a locked target is picked too, marked SELECBLOCK; otherwise only selecOp moves.
     */
    private void click_mais(int op, boolean showAlerta){
        boolean sub = prefs.getBoolean("sub", false);
        switch (selecChange) {
            case 0:
                selecOp = (selecOp + rm.getCartas().get(cassinoSalvo).size() + op -2)  % rm.getCartas().get(cassinoSalvo).size();
                if(rm.getCartas().get(cassinoSalvo).get(selecOp).getState() == Recurso.LIBERADO){
                    // The old pick's state must be reset before rm's pick is replaced, or the
                    // reset would land on the new resource.
                    rm.getCarta_selec().setState(rm.getCarta_selec().getState() == Recurso.SELECIONADO ? Recurso.LIBERADO : Recurso.BLOQUEADO);
                    rm.setCarta_selec(rm.getCartas().get(cassinoSalvo).get(selecOp));
                    rm.getCarta_selec().setState(Recurso.SELECIONADO);
                    rm.getCassino_selec().setFundoCarta(rm.getCarta_selec());
                }
                else if(sub){
                    rm.getCarta_selec().setState(rm.getCarta_selec().getState() == Recurso.SELECIONADO ? Recurso.LIBERADO : Recurso.BLOQUEADO);
                    rm.setCarta_selec(rm.getCartas().get(cassinoSalvo).get(selecOp));
                    rm.getCarta_selec().setState(Recurso.SELECBLOCK);
                    rm.getCassino_selec().setFundoCarta(rm.getCarta_selec());
                }
                break;
            case 1:
                selecOp = (selecOp + rm.getFundos().get(cassinoSalvo).size() + op -2)  % rm.getFundos().get(cassinoSalvo).size();
                if(rm.getFundos().get(cassinoSalvo).get(selecOp).getState() == Recurso.LIBERADO){
                    rm.getFundo_selec().setState(rm.getFundo_selec().getState() == Recurso.SELECIONADO ? Recurso.LIBERADO : Recurso.BLOQUEADO);
                    rm.setFundo_selec(rm.getFundos().get(cassinoSalvo).get(selecOp));
                    rm.getFundo_selec().setState(Recurso.SELECIONADO);
                    rm.getCassino_selec().setFundo(rm.getFundo_selec());
                }
                else if(sub){
                    rm.getFundo_selec().setState(rm.getFundo_selec().getState() == Recurso.SELECIONADO ? Recurso.LIBERADO : Recurso.BLOQUEADO);
                    rm.setFundo_selec(rm.getFundos().get(cassinoSalvo).get(selecOp));
                    rm.getFundo_selec().setState(Recurso.SELECBLOCK);
                    rm.getCassino_selec().setFundo(rm.getFundo_selec());
                }
                break;
            case 2:
                selecOp = (selecOp + rm.getMesas().get(cassinoSalvo).size() + op -2)  % rm.getMesas().get(cassinoSalvo).size();
                if(rm.getMesas().get(cassinoSalvo).get(selecOp).getState() == Recurso.LIBERADO){
                    rm.getMesa_selec().setState(rm.getMesa_selec().getState() == Recurso.SELECIONADO ? Recurso.LIBERADO : Recurso.BLOQUEADO);
                    rm.setMesa_selec(rm.getMesas().get(cassinoSalvo).get(selecOp));
                    rm.getMesa_selec().setState(Recurso.SELECIONADO);
                    rm.getCassino_selec().setMesa(rm.getMesa_selec());
                }
                else if(sub){
                    rm.getMesa_selec().setState(rm.getMesa_selec().getState() == Recurso.SELECIONADO ? Recurso.LIBERADO : Recurso.BLOQUEADO);
                    rm.setMesa_selec(rm.getMesas().get(cassinoSalvo).get(selecOp));
                    rm.getMesa_selec().setState(Recurso.SELECBLOCK);
                    rm.getCassino_selec().setMesa(rm.getMesa_selec());
                }
                break;
        }
        // Persists the picks and redraws the strip before the thumbnail update below.
        selecOptions();
        final Handler handler = new Handler();

        // Posted to the main thread. If the target at selecOp is now the pick, its thumbnail,
        // sized by heightchange, replaces the selected one. Otherwise the locked target's alert is
        // shown, but only for strip taps, where showAlerta is true.
        new Thread(() -> handler.post(() -> {
                switch (selecChange) {
                    case 0:
                        if(rm.getCartas().get(cassinoSalvo).get(selecOp).getState() == Recurso.SELECIONADO || rm.getCartas().get(cassinoSalvo).get(selecOp).getState() == Recurso.SELECBLOCK){
                            imgselected[0].setImageBitmap(rm.getCarta_selec().getMiniatura(heightchange));
                        }else{
                            if(showAlerta){
                                if(rm.getCartas().get(cassinoSalvo).get(selecOp).getState() != Recurso.SELECIONADO)
                                    showAlerta(rm.getCartas().get(cassinoSalvo).get(selecOp));
                            }
                        }
                        break;
                    case 1:
                        if(rm.getFundos().get(cassinoSalvo).get(selecOp).getState() == Recurso.SELECIONADO || rm.getFundos().get(cassinoSalvo).get(selecOp).getState() == Recurso.SELECBLOCK){
                            imgselected[1].setImageBitmap(rm.getFundo_selec().getMiniatura(heightchange));
                        }else{
                            if(showAlerta){
                                if(rm.getFundos().get(cassinoSalvo).get(selecOp).getState() != Recurso.SELECIONADO)
                                    showAlerta(rm.getFundos().get(cassinoSalvo).get(selecOp));
                            }
                        }
                        break;
                    case 2:
                        if(rm.getMesas().get(cassinoSalvo).get(selecOp).getState() == Recurso.SELECIONADO || rm.getMesas().get(cassinoSalvo).get(selecOp).getState() == Recurso.SELECBLOCK){
                            imgselected[2].setImageBitmap(rm.getMesa_selec().getMiniatura(heightchange));
                        }else{
                            if(showAlerta){
                                if(rm.getMesas().get(cassinoSalvo).get(selecOp).getState() != Recurso.SELECIONADO)
                                    showAlerta(rm.getMesas().get(cassinoSalvo).get(selecOp));
                            }
                        }
                        break;
                }
            })).start();

    }

    /**
     * Clears all three container backgrounds, then frames the one for the given category; any
     * value outside 0 to 2 leaves none framed. The parameter shadows the field, so callers pass
     * the category explicitly.
     */
    private void setBackChange(int selecChange){

        relativeCarta.setBackgroundDrawable(null);
        relativeFundo.setBackgroundDrawable(null);
        relativeMesa.setBackgroundDrawable(null);

        switch (selecChange) {
            case 0:
                relativeCarta.setBackgroundDrawable(bm_marca);
                break;
            case 1:
                relativeFundo.setBackgroundDrawable(bm_marca);
                break;
            case 2:
                relativeMesa.setBackgroundDrawable(bm_marca);
                break;
        }

    }

    /**
     * Scales the screen artwork to measured view sizes, builds the highlight frame, sets paddings
     * and arrow listeners, and creates alerta; it must run after heightCassino and heightchange
     * are set.
     */
    private void loadVisual(){
        //Layouts
        ConstraintLayout tudo = findViewById(R.id.tudo);
        //load Visual
        BitmapFactory.Options op = new BitmapFactory.Options();
        // op is reused later in bounds-only mode, to read the arrow image size without decoding
        // pixels.
        op.inJustDecodeBounds = true;
        int wTudo = tudo.getWidth();
        int hTudo = tudo.getHeight();
        // Decoded downsampled first, then scaled exactly to the root's size, so the background
        // fills it whatever the image's aspect ratio.
        Bitmap bmTudo = BmClasses.decodeSampledBitmapFromResource(this.getResources(), R.drawable.fundocustom, wTudo, hTudo);
        bmTudo = Bitmap.createScaledBitmap(bmTudo,wTudo, hTudo, false);
        tudo.setBackgroundDrawable(new BitmapDrawable(getResources(), bmTudo));
        //Bars
        LinearLayout bar1 = findViewById(R.id.barra1);
        LinearLayout bar2 = findViewById(R.id.barra2);
        LinearLayout bar3 = findViewById(R.id.barra3);
        LinearLayout bar4 = findViewById(R.id.barra4);
        LinearLayout bar5 = findViewById(R.id.barra5);
        LinearLayout bar6 = findViewById(R.id.barra6);
        // Both bar bitmaps take the root's width and bar1's height; the six bars alternate between
        // them.
        Bitmap bmBar1 = BmClasses.decodeSampledBitmapFromResource(this.getResources(), R.drawable.barra1, wTudo, bar1.getHeight());
        bmBar1 = Bitmap.createScaledBitmap(bmBar1,wTudo, bar1.getHeight(), false);
        BitmapDrawable bm1 = new BitmapDrawable(getResources(), bmBar1);
        Bitmap bmBar2 = BmClasses.decodeSampledBitmapFromResource(this.getResources(), R.drawable.barra2, wTudo, bar1.getHeight());
        bmBar2 = Bitmap.createScaledBitmap(bmBar2,wTudo, bar1.getHeight(), false);
        BitmapDrawable bm2 = new BitmapDrawable(getResources(), bmBar2);
        bar1.setBackgroundDrawable(bm1);
        bar2.setBackgroundDrawable(bm2);
        bar3.setBackgroundDrawable(bm1);
        bar4.setBackgroundDrawable(bm2);
        bar5.setBackgroundDrawable(bm1);
        bar6.setBackgroundDrawable(bm2);
        //Marca
        Bitmap bm = BmClasses.decodeSampledBitmapFromResource(this.getResources(), R.drawable.borda, heightCassino, heightCassino);
        Bitmap bmCassino = Bitmap.createScaledBitmap(bm,heightCassino, heightCassino, false);
        bm = Bitmap.createScaledBitmap(bm,heightchange, heightchange, false);
        bm_marca = new BitmapDrawable(getResources(), bm);
        findViewById(R.id.show3).setBackgroundDrawable(new BitmapDrawable(getResources(),bmCassino));
        imgcassino[1].setBackgroundDrawable(new BitmapDrawable(getResources(),bmCassino));
        // Casino slot padding is a ninth of the row height, e.g. 20 px for a 180 px row.
        int v = heightCassino/9;
        for (ImageView image : imgcassino) {
            image.setPadding(v,v,v,v);
        }
        // A seventh of a strip slot's height, also applied to the three selected containers.
        v = imgchange[0].getHeight()/7;
        for (ImageView image : imgchange) {
            image.setPadding(v,v,v,v);
        }
        relativeCarta.setPadding(v,v,v,v);
        relativeMesa.setPadding(v,v,v,v);
        relativeFundo.setPadding(v,v,v,v);
        //SetsOptions
        LinearLayout setE1 = findViewById(R.id.setae1);
        LinearLayout setD1 = findViewById(R.id.setad1);
        LinearLayout setE2 = findViewById(R.id.setae2);
        LinearLayout setD2 = findViewById(R.id.setad2);
        RelativeLayout ct = findViewById(R.id.ct);
        // The casino arrows only announce new casinos; the option arrows below step selecOp by one
        // in either direction without the lock alert.
        setE1.setOnClickListener(v13 -> {
            alerta.setTitle("Em breve...");
            alerta.setMessage("Novos cassinos em breve.");
            alerta.setButtonVermelho("Ok", v131 -> alerta.dismiss());
            alerta.show();
        });
        setD1.setOnClickListener(v12 -> {
            alerta.setTitle("Em breve...");
            alerta.setMessage("Novos cassinos em breve.");
            alerta.setButtonVermelho("Ok", v121 -> alerta.dismiss());
            alerta.show();
        });
        setE2.setOnClickListener(v1 -> click_mais(1, false));
        setD2.setOnClickListener(v14 -> click_mais(3, false));

        ImageView imgSeta = findViewById(R.id.imgsetad1);
        imgSeta.post(() -> {
            // With inJustDecodeBounds set, this only fills outWidth and outHeight. The right arrow
            // is scaled to the view height keeping that ratio, so 60x100 at height 50 gives width
            // 30, and the left arrow copies its size.
            BitmapFactory.decodeResource(getResources(), R.drawable.setadireita, op);
            int height = op.outHeight;
            int width = op.outWidth;
            Bitmap bmSetaD = BmClasses.decodeSampledBitmapFromResource(this.getResources(), R.drawable.setadireita, width*imgSeta.getHeight()/height, imgSeta.getHeight());
            bmSetaD = Bitmap.createScaledBitmap(bmSetaD,width*imgSeta.getHeight()/height, imgSeta.getHeight(), false);
            Bitmap bmSetaE = Bitmap.createScaledBitmap(BmClasses.decodeSampledBitmapFromResource(this.getResources(), R.drawable.setaesquerda, bmSetaD.getWidth(), bmSetaD.getHeight()),bmSetaD.getWidth(), bmSetaD.getHeight(), false);

            ((ImageView) findViewById(R.id.imgsetad1)).setImageBitmap(bmSetaD);
            ((ImageView) findViewById(R.id.imgsetad2)).setImageBitmap(bmSetaD);

            ((ImageView) findViewById(R.id.imgsetae1)).setImageBitmap(bmSetaE);
            ((ImageView) findViewById(R.id.imgsetae2)).setImageBitmap(bmSetaE);
            int w = wTudo/4;
            // The play button is a quarter of the root width with height at 624/1080 of that, e.g.
            // 270x156 for a 1080 px root.
            Bitmap bmJogar = Bitmap.createScaledBitmap(BmClasses.decodeSampledBitmapFromResource(this.getResources(), R.drawable.botaojogar, w, w*624/1080),w, w*624/1080, false);
            ((ImageView) findViewById(R.id.custom_jogar)).setImageBitmap(bmJogar);
        });

        // Called again now that bm_marca exists, so the card container gets its frame.
        setBackChange(0);
        alerta = new AlertPife(this);
    }

    @Override
    protected void onDestroy() {
        // Logs the current casino's picks in the analytics event name, e.g.
        // customizar_m(2)_c(0)_f(1).
        int mesaSalva = rm.getMesas().get(cassinoSalvo).indexOf(rm.getMesa_selec());
        int cartaSalva = rm.getCartas().get(cassinoSalvo).indexOf(rm.getCarta_selec());
        int fundoSalvo = rm.getFundos().get(cassinoSalvo).indexOf(rm.getFundo_selec());

        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(this).logEvent("customizar_m(" + mesaSalva + ")_c(" + cartaSalva + ")_f(" + fundoSalvo + ")", bundle);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Runs the shared exit click runnable before the default back handling.
        MainActivity.RUN_CLICK_OUT.run();
        super.onBackPressed();
    }
}
