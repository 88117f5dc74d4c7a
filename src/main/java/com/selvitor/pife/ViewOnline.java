/*
 * Runs one online card table whose state lives in the Firebase Realtime Database. Once the root
 * layout has a size it builds a GameOnline and one ImageView per card. It then starts four
 * background threads: a one-second UI refresh, an animation loop that eases each card view toward
 * the position refresh() stored in its Carta, a 33 ms timer that tracks the server clock offset
 * and drives turn bars and timeouts, and a watcher that attaches the chat listener. The local
 * player's actions are pushed under rodadas/<partida_id>/jogadas, and the game's callbacks then
 * re-run refreshUI and refresh. Seats are rotated by (seat - eu + 6) % 6 so the local player fills
 * view slot 0, and every view change is posted to handler.
 */
package com.selvitor.pife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pife.Carta;
import pife.GameOnline;

import recursos.Pilha;

import service.OnKeyboardVisibilityListener;

import social.Tools;

import tools.MovePote;
import tools.SoundMoveCheck;

import visual.AlertPife;
import visual.Configs;
import visual.ImageLoader;

public class ViewOnline extends Activity implements OnKeyboardVisibilityListener {

    private static final int CHAT_PLOP = 23857;
    /**
     * Length of the lobby posting window in milliseconds. threadTimer maps it one to one onto the
     * 0..10000 progress range, so 2500 ms left gives progress 2500.
     */
    static final int TIME_TO_POST = 10000;

    /**
     * width is the measured width of base. height is base height minus the adaptive banner height.
     * Both are set in the base.post setup and stay 0 until then.
     */
    int width, height;
    /**
     * Divides width to get the card width and is overwritten from the "tamanho" preference, where
     * a higher setting gives a smaller divisor and bigger cards. For example, width 1080 with 6.2
     * gives cartaW 174.
     */
    float cartadiv = 6.2f;
    /**
     * cartaH is cartaW divided by 0.7134146341463414, so cartaW 174 gives cartaH 243. Both drive
     * every position computed in refresh().
     */
    int cartaW, cartaH;
    RelativeLayout base;
    /**
     * Drawable resource ids picked by getPrefsR and passed to ImageLoader.load to build the
     * background, table and card-back bitmaps.
     */
    private int fundo, mesa, fundo_carta;
    /**
     * Keeps offerChips to one dialog while the player is short of chips. The end of refreshUI
     * clears it again once the player's chips reach the stake.
     */
    private boolean offeredChips = false;
    ImageLoader images;
    /**
     * Cards in drawing order, rebuilt by refresh(): deck, discard pile, own hand, then other
     * hands. The animation loop uses each card's index here as its child index in base, so this
     * order is the stacking order on screen.
     */
    private List<Carta> cartas;
    /**
     * Card currently being dragged by the local player, or null.
     */
    Carta cmoving = null;

    /**
     * Indexed by view slot, not by seat; slot 0 is the bottom seat, which shows the local player
     * when seated.
     */
    View[] viewsPlayers = new View[6];
    /**
     * Chip-stack containers per view slot, filled while seats have posted the stake and also
     * handed to MovePote for the pot animation.
     */
    RelativeLayout[] viewsAposta = new RelativeLayout[6];
    /**
     * Turn or posting progress bars per view slot. progeu is the bar used for the local player
     * instead of slot 0.
     */
    private ProgressBar[] prog;
    private ProgressBar progeu;

    Handler handler;

    /**
     * Touch position inside the card view at ACTION_DOWN. Subtracting it on each move keeps the
     * card under the finger at the point where it was grabbed.
     */
    int ox = 0, oy = 0;

    /**
     * One ImageView per Carta from game.getCartas(), created once in the setup and reused for the
     * whole activity; the animation loop reads and moves these views.
     */
    Map<Carta, ImageView> map = new HashMap<>();

    /**
     * Table stake from the intent extra "aposta", 100 if absent. It is also the path segment under
     * online/mesas and the chip amount needed to sit or post.
     */
    int aposta = 0;
    String myId, idMesa;

    private AdView adView;
    AdSize adSize;

    /**
     * Seat index of the local player, found in refreshUI by matching myId. It is only meaningful
     * while hasEu is true.
     */
    int eu = 0;
    boolean hasEu = false;
    GameOnline game;
    InterstitialAd mInterstitialAd;
    /**
     * Loop condition for every worker thread. It is cleared in onDestroy and by the exit button so
     * the loops end.
     */
    boolean isRunning = true;
    /**
     * True while a card is being dragged. The animation loop then only updates layouts and does
     * not reorder children, so the dragged view is not removed mid-gesture.
     */
    private boolean isMooving = false;
    /**
     * Time of the last single click on the background, used to detect a double tap within 300 ms.
     */
    private long lastTimeClickTela = 0;
    /**
     * Set when the animation loop played a move sound in a frame. That frame then skips card
     * movement and clears the flag.
     */
    boolean reproduziu = false;

    /**
     * Time the local player last sent a meme or chat line; the meme button stays dimmed and
     * disabled for 4000 ms after it.
     */
    long last_meme = 0;
    boolean meme_expand = false;

    /**
     * Make MovePote animations run once per phase. move_pote_in is reset when the table returns to
     * Waiting, and move_pote_out is reset when a game is running without a knock.
     */
    boolean move_pote_in = false, move_pote_out = false;
    /**
     * Makes the knock toast appear once per knock; refresh() resets it when game.bateu is false.
     */
    private boolean showBateu = false;
    RewardedAd mRewardedAd;

    MovePote movePote;
    /**
     * Server clock offset in milliseconds, read from .info/serverTimeOffset. Adding it to
     * System.currentTimeMillis() gives server time for comparisons with "t" timestamps.
     * threadTimer requests it on every tick while it is still -1.
     */
    private double timeOffSet = -1;

    /**
     * Work queued by the drag handler on drop. The animation loop posts it on its next pass and
     * clears it, so the hand reorder and refresh run in step with the animation frames.
     */
    public Runnable runAfter;
    AlertPife alerta;

    /**
     * Listens to the last five entries under chats/<mesa_id>. For each entry that has "quem" and
     * "t" and is under 5 s old on the server clock, it plays the plop sound once per key. It then
     * shows a meme image or text bubble in the sender's view slot and records when the bubble
     * expires so refreshUI removes it.
     */
    private final ValueEventListener getChatData = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            if(snapshot.exists()){
                for(DataSnapshot data : snapshot.getChildren()){
                    if(data.hasChild("quem") && data.hasChild("t")){
                        // Skips entries sent more than 5000 ms before current server time. For
                        // example, with server now at 100000, an entry with t 94000 is ignored.
                        if(data.child("t").getValue(Long.class) < System.currentTimeMillis() + timeOffSet - 5000)continue;
                        boolean needSound = true;
                        // soundsPlayed also holds move-check ids, so a sound is played at most
                        // once per database key for the life of the activity.
                        for (String s: soundsPlayed) {
                            if(s.equals(data.getKey())) {
                                needSound = false;
                            }
                        }
                        if(needSound) {
                            soundsPlayed.add(data.getKey());
                            handler.post(() -> {
                                MainActivity.RUN_PLOP.run();
                            });
                        }

                        int quem = data.child("quem").getValue(Integer.class);
                        // Rejects seat values outside 0..5 before they index time_chats or pick a
                        // slot.
                        if(quem < 0 || quem >= time_chats.length)continue;
                        int type = data.child("type").getValue(Integer.class);
                        String message = data.child("message").getValue(String.class);
                        handler.post(() -> {
                            RelativeLayout lay = null;
                            // Maps the sender's seat to a view slot. With eu 2 and quem 1, (1 - 2
                            // + 6) % 6 = 5, so the bubble goes in pl5c.
                            switch ((quem - eu + 6) % 6){
                                case 0:
                                    lay = findViewById(R.id.pl0c);
                                    break;
                                case 1:
                                    lay = findViewById(R.id.pl1c);
                                    break;
                                case 2:
                                    lay = findViewById(R.id.pl2c);
                                    break;
                                case 3:
                                    lay = findViewById(R.id.pl3c);
                                    break;
                                case 4:
                                    lay = findViewById(R.id.pl4c);
                                    break;
                                case 5:
                                    lay = findViewById(R.id.pl5c);
                                    break;
                            }
                            // Type 0 carries a meme index in message; type 1 carries chat text.
                            // Other types draw nothing but still play the sound.
                            if(type == 0){
                                ImageView meme = new ImageView(ViewOnline.this);
                                meme.setMaxHeight(Tools.dip2px(ViewOnline.this, 96));
                                meme.setAdjustViewBounds(true);
                                // The message is parsed as an int; 0..5 select the six meme images
                                // and any other number clears the image.
                                switch (Integer.parseInt(message)){
                                    case 0:
                                        meme.setImageResource(R.drawable.meme1);
                                        break;
                                    case 1:
                                        meme.setImageResource(R.drawable.meme2);
                                        break;
                                    case 2:
                                        meme.setImageResource(R.drawable.meme3);
                                        break;
                                    case 3:
                                        meme.setImageResource(R.drawable.meme4);
                                        break;
                                    case 4:
                                        meme.setImageResource(R.drawable.meme5);
                                        break;
                                    case 5:
                                        meme.setImageResource(R.drawable.meme6);
                                        break;
                                    default:
                                        meme.setImageResource(0);
                                        break;
                                }
                                // The slot holds one bubble at a time; a newer message from the
                                // same seat replaces the old one.
                                lay.removeAllViews();
                                lay.addView(meme);
                                // Bubble expires 5000 ms after the server send time; refreshUI
                                // clears the slot once server time passes this value.
                                time_chats[quem] = data.child("t").getValue(Long.class) + 5000;
                                new Thread(() -> {
                                    try{
                                        // Sleeps 5100 ms plus the message's current age on the
                                        // server clock, then refreshes. For example, a message
                                        // 1000 ms old gives a 6100 ms sleep.
                                        Thread.sleep((long)(System.currentTimeMillis()+timeOffSet+5100 - data.child("t").getValue(Long.class)));
                                    }catch (InterruptedException e){
                                        e.printStackTrace();
                                    }
                                    refreshUI();
                                }).start();
                            }else if(type == 1){
                                TextView textView = new TextView(ViewOnline.this);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                textView.setLayoutParams(lp);
                                textView.setBackgroundResource(R.drawable.chat_partida);
                                // Text bubbles are capped at a third of the screen width and wrap
                                // beyond it.
                                textView.setMaxWidth(width/3);
                                int p = Tools.dip2px(ViewOnline.this, 8);
                                textView.setPadding(p,p,p,p);
                                textView.setGravity(Gravity.CENTER);
                                textView.setText(message);
                                lay.removeAllViews();
                                lay.addView(textView);
                                time_chats[quem] = data.child("t").getValue(Long.class) + 5000;
                                new Thread(() -> {
                                    try{
                                        Thread.sleep((long)(System.currentTimeMillis()+timeOffSet+5100 - data.child("t").getValue(Long.class)));
                                    }catch (InterruptedException e){
                                        e.printStackTrace();
                                    }
                                    refreshUI();
                                }).start();
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    };
    /**
     * Per seat, the server time at which that seat's chat bubble expires. The initial 0 means the
     * slot is cleared on every refreshUI pass.
     */
    long[] time_chats = new long[6];
    /**
     * Ids of chat entries and move checks that already played a sound; entries are only added,
     * never removed.
     */
    List<String> soundsPlayed;

    /**
     * Setup runs in two stages. The code here loads preferences, the banner, the static seat
     * widgets and the listeners. Card views, the GameOnline object and the animation thread are
     * built later, inside base.post, once base has a width, so game stays null until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_online);
        // Static flag that is true while this table screen is open or in front.
        isOpenned = true;
        soundsPlayed = new ArrayList<>();
        alerta = new AlertPife(this);
        handler = new Handler();
        prefs = getApplicationContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
        aposta = getIntent().getIntExtra("aposta", 100);
        idMesa = getIntent().getStringExtra("id");
        myId = MainActivity.user.getId();

        // Must run after prefs is assigned and before the base.post setup, since ImageLoader.load
        // reads the resource ids it fills.
        getPrefsR();
        RelativeLayout layout = findViewById(R.id.adViewOnline);
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        layout.addView(adView);
        loadBanner();
        layout.getBackground().setAlpha(100);

        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(this).logEvent("online_open", bundle);

        // Refreshes the whole UI once a second; refreshUI returns at once while game is still
        // null.
        new Thread(() -> {
            while (isRunning){
                refreshUI();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Maps the card-size preference 0..4 to a divisor; any other value keeps the 6.2 default.
        int tamanho = prefs.getInt("tamanho", 1);
        switch (tamanho){
            case 0:
                cartadiv = 6.5f;
                break;
            case 1:
                cartadiv = 6.2f;
                break;
            case 2:
                cartadiv = 5.9f;
                break;
            case 3:
                cartadiv = 5.6f;
                break;
            case 4:
                cartadiv = 5.3f;
                break;
        }

        base = findViewById(R.id.online_tudo);
        // A second tap within 300 ms of the first asks game.tentaBater(eu) whether the local
        // player can knock, and if so pushes a BATE move. A slow tap only records its time. A fast
        // tap does not update the time, so a third fast tap also counts.
        findViewById(R.id.online_background).setOnClickListener(view -> {
            if(System.currentTimeMillis()-lastTimeClickTela < 300){
                    if(game != null && hasEu){
                        if(game.tentaBater(eu)){
                            Bundle bundle1 = new Bundle();
                            FirebaseAnalytics.getInstance(this).logEvent("online_bate", bundle1);
                            Map<String, Object> data = new HashMap<>();
                            data.put("j", GameOnline.BATE);
                            data.put("quem", eu);
                            data.put("t", ServerValue.TIMESTAMP);
                            // push() creates the unique key on the client, so it is stored in
                            // last_push_id before the write. The completion callback reloads game
                            // data only if no newer own move replaced it; a slower earlier write
                            // is ignored.
                            DatabaseReference push = FirebaseDatabase.getInstance().getReference().child("rodadas").child(game.partida_id).child("jogadas").push();
                            game.last_push_id = push.getKey();
                            push.setValue(data, (error, ref) -> {
                                if(game.last_push_id.equals(push.getKey())){
                                    game.last_push_id = null;
                                    game.setDataOnlineGame();
                                }
                            });
                        }
                    }
            }else
                lastTimeClickTela = System.currentTimeMillis();
        });

        // Waits off the UI thread, polling every 2 ms, until base reports a width. The dependent
        // sizing then runs back on the UI thread via handler.
        base.post(() -> new Thread(() -> {
            while (base.getWidth() == 0){
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            width = base.getWidth();
            handler.post(() -> {
                adSize = getAdSize();
                // Subtracts the banner so no card position falls under the ad.
                height = base.getHeight()-adSize.getHeightInPixels(this);
                cartaW = (int) (width / cartadiv);
                cartaH = (int) (cartaW / 0.7134146341463414f);
                RelativeLayout pl0 = findViewById(R.id.pl0);
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) pl0.getLayoutParams();
                // Places the bottom seat widget so it sits 1.5 card heights above the usable
                // bottom. For example, height 1800 and cartaH 243 give (1800 - 364.5) divided by
                // the full base height.
                lp.verticalBias = (height-(cartaH*1.5f))/base.getHeight();
                pl0.setLayoutParams(lp);
                images = new ImageLoader();
                try{
                    // If bitmap loading throws, finish() is called to close the activity.
                    images.load(width, height, cartaW, cartaH, fundo_carta, fundo, mesa, this);
                }catch (Exception ignored){finish();}
                BitmapDrawable bd = new BitmapDrawable(getResources(), images.base);
                findViewById(R.id.online_background).setBackground(bd);
                // The game object exists only from here on; the timer, refresh and chat-watcher
                // threads all wait for or guard against its absence.
                game = new GameOnline(idMesa, aposta);
                game.runPlayerChange = this::refreshUI;
                game.runPartidaChange = () -> refresh(false);
                // Two chip stacks that display the stake on the pay and withdraw buttons.
                Pilha pl = new Pilha(images, this);
                pl.set(aposta);
                ((RelativeLayout)findViewById(R.id.online_pagar_retirar_img)).addView(pl.getView());
                Pilha pl2 = new Pilha(images, this);
                pl2.set(aposta);
                ((RelativeLayout)findViewById(R.id.online_pagar__img)).addView(pl2.getView());
                // Each card starts face down, rotated 90 degrees, at margin 0,0 in base, with its
                // own touch handler.
                for(Carta c : game.getCartas()){
                    ImageView image = new ImageView(this);
                    image.setImageBitmap(images.carta_fundo);
                    image.setRotation(90);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    image.setLayoutParams(params);
                    base.addView(image);
                    map.put(c, image);
                    image.setOnTouchListener((v, event) -> {
                        // Cards in the local hand can be dragged. During the local turn, a tap on
                        // a deck card draws and a tap on the top discard takes it. Other touches
                        // are not consumed.
                        boolean maoEu = hasEu && game.getMaos()[eu] != null;
                        if(hasEu && maoEu && game.getMaos()[eu].getCartas().contains(c)){
                            // Marking the card as moving stops the animation loop from pulling its
                            // view back toward the stored position during the drag.
                            if(event.getAction() == MotionEvent.ACTION_DOWN){
                                MainActivity.RUN_SOLTA_CARTA.run();
                                c.setMoving(true);
                                cmoving = c;
                                ox = (int) event.getX();
                                oy = (int) event.getY();
                                isMooving = true;
                            }else if(event.getAction() == MotionEvent.ACTION_MOVE){
                                // Moves the view by the pointer delta, which is relative to the
                                // view itself. The top margin is capped at height - cartaH so the
                                // card cannot be dragged below the usable area.
                                params.setMargins((int) (params.leftMargin+event.getX()-ox), (params.topMargin+event.getY()-oy) > (height-cartaH) ? (height-cartaH) : (int) (params.topMargin+event.getY()-oy), 0,0);
                                base.updateViewLayout(v, params);
                            }else if(event.getAction() == MotionEvent.ACTION_UP){
                                cmoving = null;
                                c.setMoving(false);
                                isMooving = false;

                                // On the local turn, a drop above height - 5/3 cartaH counts as a
                                // play; for example, height 1800 and cartaH 243 give 1395. If
                                // drawing is allowed and the discard pile has a top card, it
                                // swaps; otherwise, if discarding is allowed, it discards.
                                if(game.getVez() == eu) {
                                    if (params.topMargin < height - cartaH * 5 / 3) {
                                        if (game.podePescar(eu) && game.getDescarte().getLast() != null) {
                                            MainActivity.RUN_PESCA.run();
                                            new Timer().schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    MainActivity.RUN_PEGA_CARTA.run();
                                                    MainActivity.RUN_DESCARTA.run();
                                                }
                                            }, 200);
                                            troca(c);
                                            // Returns before runAfter is set, so the dropped
                                            // card's layout is left to the refresh that follows
                                            // the game update.
                                            return true;
                                        } else if (game.podeDescartar(eu)) {
                                            new Timer().schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    MainActivity.RUN_DESCARTA.run();
                                                }
                                            }, 200);
                                            descarta(c);
                                            return true;
                                        }
                                    } else {
                                        // A drop low, or outside the local turn, keeps the card in
                                        // hand. runAfter then stores the drop x and reorders the
                                        // hand by x.
                                        MainActivity.RUN_PEGA_CARTA.run();
                                    }
                                }else {
                                    MainActivity.RUN_PEGA_CARTA.run();
                                }
                                runAfter = () -> {
                                    try {
                                        // Writes the drop x into the card before ordering, so the
                                        // hand sorts by where the player let go; any exception
                                        // here is swallowed.
                                        c.setX(params.leftMargin);
                                        game.orderByX();
                                    } catch (Exception ignored) {}

                                    refresh(true);
                                };
                            }
                        }else if(hasEu && game.getVez() == eu && maoEu){
                            // Any card still in the deck draws, not only the top one, provided
                            // podePescar allows it.
                            if (game.getBaralho() != null && game.getBaralho().getCartas().contains(c) && game.podePescar(eu)) {
                                MainActivity.RUN_PESCA.run();
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        MainActivity.RUN_PEGA_CARTA.run();
                                    }
                                }, 200);
                                pesca();
                                return true;
                            }
                            // Compares the card with the last discard by reference, so only the
                            // visible top card can be taken.
                            if (game.getDescarte().getLast() == c && game.podePescar(eu)) {
                                MainActivity.RUN_PESCA.run();
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        MainActivity.RUN_PEGA_CARTA.run();
                                    }
                                }, 200);
                                pega();
                            }
                            // Consumes every touch on a non-hand card during the local turn,
                            // whether or not a move was sent.
                            return true;
                        }
                        // Outside the local turn only cards in the local hand consume the touch.
                        return (hasEu && maoEu && game.getMaos()[eu].getCartas().contains(c));
                    });
                }
                // Animation speed in pixels per millisecond, width / 500, so a card crosses the
                // screen width in about 500 ms. For example, width 1080 gives 2.16 px/ms.
                final float ppms = width/500f;
                // After a 500 ms start delay, each pass posts any runAfter, then posts one frame
                // to the UI thread. It spins in 2 ms sleeps until that frame sets ready, so frames
                // never overlap and the pace follows the UI thread.
                new Thread(new Runnable() {
                    long lastTime;
                    boolean ready = false;
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        lastTime = System.currentTimeMillis();
                        while (isRunning){
                            ready = false;
                            if(runAfter != null) {
                                handler.post(runAfter);
                                runAfter = null;
                            }
                            handler.post(() -> {
                                // Plays sounds for other players' moves: each SoundMoveCheck under
                                // 5 s old on the server clock, not made locally, and not yet in
                                // soundsPlayed gets a sound pattern by type and has its id
                                // recorded.
                                if(game.soundscheck != null){
                                    for(SoundMoveCheck s : game.soundscheck){
                                        if(s.getTime()+5000 > System.currentTimeMillis()+timeOffSet){
                                            if(!s.isEu()) {
                                                boolean needSound = true;
                                                for (String st : soundsPlayed) {
                                                    if (st.equals(s.getId())) {
                                                        needSound = false;
                                                        break;
                                                    }
                                                }
                                                if(needSound) {
                                                    // Each pattern plays one sound at once and a second
                                                    // one 200 ms later by Timer. DISTRIBUI and BATE wait
                                                    // 600 ms for the second sound, and MINHA_VEZ only
                                                    // rings a bell after 300 ms.
                                                    switch (s.getType()) {
                                                        case GameOnline.PULA_VEZ:
                                                            MainActivity.RUN_PESCA.run();
                                                            new Timer().schedule(new TimerTask() {
                                                                @Override
                                                                public void run() {
                                                                    MainActivity.RUN_DESCARTA.run();
                                                                }
                                                            }, 200);
                                                            break;
                                                        case GameOnline.PESCA:
                                                        case GameOnline.PEGA:
                                                            MainActivity.RUN_PESCA.run();
                                                            new Timer().schedule(new TimerTask() {
                                                                @Override
                                                                public void run() {
                                                                    MainActivity.RUN_PEGA_CARTA.run();
                                                                }
                                                            }, 200);
                                                            break;
                                                        case GameOnline.DESCARTA:
                                                            MainActivity.RUN_SOLTA_CARTA.run();
                                                            new Timer().schedule(new TimerTask() {
                                                                @Override
                                                                public void run() {
                                                                    MainActivity.RUN_DESCARTA.run();
                                                                }
                                                            }, 200);
                                                            break;
                                                        case GameOnline.TROCA:
                                                            MainActivity.RUN_SOLTA_CARTA.run();
                                                            MainActivity.RUN_PESCA.run();
                                                            new Timer().schedule(new TimerTask() {
                                                                @Override
                                                                public void run() {
                                                                    MainActivity.RUN_DESCARTA.run();
                                                                    MainActivity.RUN_PEGA_CARTA.run();
                                                                }
                                                            }, 200);
                                                            break;
                                                        case GameOnline.DISTRIBUI:
                                                            MainActivity.RUN_DISTRIBUI.run();
                                                            new Timer().schedule(new TimerTask() {
                                                                @Override
                                                                public void run() {
                                                                    MainActivity.RUN_FICHAS_EMPILHA.run();
                                                                }
                                                            }, 600);
                                                            break;
                                                        case GameOnline.BATE:
                                                            MainActivity.RUN_BATE.run();
                                                            new Timer().schedule(new TimerTask() {
                                                                @Override
                                                                public void run() {
                                                                    MainActivity.RUN_FICHAS_OUT.run();
                                                                }
                                                            }, 600);
                                                            break;
                                                        case GameOnline.MINHA_VEZ:
                                                            new Timer().schedule(new TimerTask() {
                                                                @Override
                                                                public void run() {
                                                                    MainActivity.RUN_BELL.run();
                                                                }
                                                            }, 300);
                                                    }
                                                    soundsPlayed.add(s.getId());
                                                    reproduziu = true;
                                                }
                                            }
                                        }
                                    }
                                }
                                // A frame that played a sound moves no cards and leaves lastTime
                                // as it was, so the next frame's step covers the whole elapsed
                                // time.
                                if(reproduziu){
                                    ready = true;
                                    reproduziu = false;
                                }else {
                                    // Moves each card view that is not dragged and not at its
                                    // target by ppms * elapsed ms along a straight line, and snaps
                                    // it when closer than that. For example, 2.16 px/ms over 16 ms
                                    // gives 34.6 px; a distance of 346 makes the ratio 10, so the
                                    // view moves a tenth of the way and rotates a tenth of the
                                    // angle gap.
                                    Carta movC = null;
                                    final long now = System.currentTimeMillis();
                                    if (cartas != null)
                                        for (Carta c : new ArrayList<>(cartas)) {
                                            if (map.containsKey(c)) {

                                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) map.get(c).getLayoutParams();
                                                boolean to_relocate = true;
                                                if (!c.isMoving() && (params.leftMargin != c.getX() || params.topMargin != c.getY())) {
                                                    int nx, ny, ang;
                                                    double dist = Math.sqrt(Math.pow(Math.abs(c.getX() - params.leftMargin), 2) + Math.pow(Math.abs(c.getY() - params.topMargin), 2));
                                                    if (dist < ppms * (now - lastTime)) {
                                                        nx = c.getX();
                                                        ny = c.getY();
                                                        ang = c.getAngle();
                                                    } else {
                                                        nx = (int) (params.leftMargin + (double) (c.getX() - params.leftMargin) / (dist / (ppms * (now - lastTime))));
                                                        ny = (int) (params.topMargin + (double) (c.getY() - params.topMargin) / (dist / (ppms * (now - lastTime))));
                                                        ang = (int) (map.get(c).getRotation() + (double) (c.getAngle() - map.get(c).getRotation()) / (dist / (ppms * (now - lastTime))));
                                                    }
                                                    params.setMargins(nx, ny, 0, 0);
                                                    map.get(c).setRotation(ang);
                                                    // Face-up cards use images.cartas at valor % 52,
                                                    // except that valor 52 uses index 52.
                                                    // Tools.isTheSame avoids setting a bitmap the view
                                                    // already shows.
                                                    if (c.isMostra()) {
                                                        if (!Tools.isTheSame(map.get(c), images.cartas[c.getValor() == 52 ? 52 : c.getValor() % 52]))
                                                            map.get(c).setImageBitmap(images.cartas[c.getValor() == 52 ? 52 : c.getValor() % 52]);
                                                    } else {
                                                        // Face-down cards use the small back when marked
                                                        // nano (other players' hands) and the full back
                                                        // otherwise.
                                                        if (!Tools.isTheSame(map.get(c), (c.isNano() ? images.carta_fundo_nano : images.carta_fundo))) {
                                                            map.get(c).setImageBitmap(c.isNano() ? images.carta_fundo_nano : images.carta_fundo);
                                                        }
                                                    }
                                                } else {
                                                    to_relocate = false;
                                                }
                                                // While dragging, layouts are only updated and the
                                                // dragged card is remembered. Otherwise a view not
                                                // at its cartas index in base, or one that moved, is
                                                // removed and re-added at that index, so the
                                                // children follow the cartas drawing order.
                                                if (isMooving) {
                                                    if (c.isMoving())
                                                        movC = c;
                                                    base.updateViewLayout(map.get(c), map.get(c).getLayoutParams());
                                                } else if (base.getChildCount() <= cartas.indexOf(c) + 1) {
                                                    base.updateViewLayout(map.get(c), map.get(c).getLayoutParams());
                                                } else if (base.getChildAt(cartas.indexOf(c)) != map.get(c) || to_relocate) {
                                                    base.removeView(map.get(c));
                                                    base.addView(map.get(c), cartas.indexOf(c));
                                                }
                                            }
                                        }
                                    // Keeps the dragged card above every other card view.
                                    if (movC != null)
                                        base.bringChildToFront(map.get(movC));
                                    // lastTime advances only after a movement frame, so the step
                                    // size reflects the real time between moves.
                                    lastTime = now;
                                    ready = true;
                                }
                            });
                            // The worker blocks here until the posted frame runs, polling every 2
                            // ms.
                            while (!ready){
                                try {
                                    Thread.sleep(2);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).start();
            });
        }).start());
        // One player widget per view slot, each placed into its fixed container pl0..pl5.
        for(int i=0;i<6;i++) { //adiciona o layout dos jogadores nos 6 lugares
            LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewsPlayers[i] = mInflater.inflate(R.layout.layout_mostra_jogador, null);
        }
        ((RelativeLayout)findViewById(R.id.pl0)).addView(viewsPlayers[0]);
        ((RelativeLayout)findViewById(R.id.pl1)).addView(viewsPlayers[1]);
        ((RelativeLayout)findViewById(R.id.pl2)).addView(viewsPlayers[2]);
        ((RelativeLayout)findViewById(R.id.pl3)).addView(viewsPlayers[3]);
        ((RelativeLayout)findViewById(R.id.pl4)).addView(viewsPlayers[4]);
        ((RelativeLayout)findViewById(R.id.pl5)).addView(viewsPlayers[5]);

        viewsAposta[0] = findViewById(R.id.online_post0);
        viewsAposta[1] = findViewById(R.id.online_post1);
        viewsAposta[2] = findViewById(R.id.online_post2);
        viewsAposta[3] = findViewById(R.id.online_post3);
        viewsAposta[4] = findViewById(R.id.online_post4);
        viewsAposta[5] = findViewById(R.id.online_post5);

        prog = new ProgressBar[6];
        prog[0] = findViewById(R.id.prog0);
        prog[1] = findViewById(R.id.prog1);
        prog[2] = findViewById(R.id.prog2);
        prog[3] = findViewById(R.id.prog3);
        prog[4] = findViewById(R.id.prog4);
        prog[5] = findViewById(R.id.prog5);

        progeu = findViewById(R.id.progeu);
        progeu.setScaleY(1.3f);

        // Started before game exists; the timer loop's catch block absorbs the errors from reading
        // game while it is still null.
        threadTimer.start();

        // Polls every 100 ms until game.mesa_id is known, attaches the chat listener to the last
        // five entries once, then exits.
        new Thread(() -> {
            while (isRunning){
                if(game != null && game.mesa_id != null) {
                    FirebaseDatabase.getInstance().getReference().child("chats").child(game.mesa_id).limitToLast(5).addValueEventListener(getChatData);
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();


        // Indices 0..5 match the meme cases decoded in getChatData.
        findViewById(R.id.meme1).setOnClickListener(v -> envia_meme(0));
        findViewById(R.id.meme2).setOnClickListener(v -> envia_meme(1));
        findViewById(R.id.meme3).setOnClickListener(v -> envia_meme(2));
        findViewById(R.id.meme4).setOnClickListener(v -> envia_meme(3));
        findViewById(R.id.meme5).setOnClickListener(v -> envia_meme(4));
        findViewById(R.id.meme6).setOnClickListener(v -> envia_meme(5));

        // Preloads the interstitial that the exit button shows.
        requestNewInterstitial();

        findViewById(R.id.online_config).setOnClickListener(v -> {
            MainActivity.RUN_CLICK_IN.run();
            new Configs(this, alerta, true);
            alerta.reDraw();
            alerta.show();
        });

        EditText edit = findViewById(R.id.online_edit);
        // Reveals the chat field, focuses it and asks for the soft keyboard.
        findViewById(R.id.online_chat_icon).setOnClickListener(v -> {
            MainActivity.RUN_CLICK_IN.run();
            edit.setVisibility(View.VISIBLE);
            edit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        });
        // Keyboard open or close swaps the chat field and icon in onVisibilityChanged.
        setKeyboardVisibilityListener(this);
        edit.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus)hideKeyboard(v);
        });
        // Enter sends the text only if it is non-empty, clears the field either way, and consumes
        // the key.
        edit.setOnKeyListener((v, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                if(edit.getText().length() > 0)
                    envia_chat(edit.getText().toString());
                edit.setText("");
                return true;
            }
            return false;
        });
        // Built after viewsAposta is filled, since MovePote receives the stack containers as a
        // list.
        movePote = new MovePote(findViewById(R.id.pote), Arrays.asList(viewsAposta), handler, (ConstraintLayout) findViewById(R.id.online_background));
    }

    /**
     * Pushes a PESCA (draw from deck) move for the local seat, using the same last_push_id check
     * as the other move writers so only the newest own write triggers setDataOnlineGame.
     */
    private void pesca(){
        Map<String, Object> data = new HashMap<>();
        data.put("j", GameOnline.PESCA);
        data.put("t", ServerValue.TIMESTAMP);
        data.put("quem", eu);
        DatabaseReference push = FirebaseDatabase.getInstance().getReference().child("rodadas").child(game.partida_id).child("jogadas").push();
        game.last_push_id = push.getKey();
        push.setValue(data, (error, ref) -> {
            if(game.last_push_id.equals(push.getKey())){
                game.last_push_id = null;
                game.setDataOnlineGame();
            }
        });
    }

    /**
     * Pushes a DESCARTA move carrying the card id as "c".
     */
    private void descarta(Carta c){
        Map<String, Object> data = new HashMap<>();
        data.put("j", GameOnline.DESCARTA);
        data.put("quem", eu);
        data.put("t", ServerValue.TIMESTAMP);
        data.put("c", c.getId());
        DatabaseReference push = FirebaseDatabase.getInstance().getReference().child("rodadas").child(game.partida_id).child("jogadas").push();
        game.last_push_id = push.getKey();
        push.setValue(data, (error, ref) -> {
            if(game.last_push_id.equals(push.getKey())){
                game.last_push_id = null;
                game.setDataOnlineGame();
            }
        });
    }

    /**
     * Pushes a TROCA move with the card id, sent when a hand card is dropped high while a discard
     * can be taken.
     */
    private void troca(Carta c){
        Map<String, Object> data = new HashMap<>();
        data.put("j", GameOnline.TROCA);
        data.put("quem", eu);
        data.put("t", ServerValue.TIMESTAMP);
        data.put("c", c.getId());
        DatabaseReference push = FirebaseDatabase.getInstance().getReference().child("rodadas").child(game.partida_id).child("jogadas").push();
        game.last_push_id = push.getKey();
        push.setValue(data, (error, ref) -> {
            if(game.last_push_id.equals(push.getKey())){
                game.last_push_id = null;
                game.setDataOnlineGame();
            }
        });
    }

    /**
     * Pushes a PEGA move with no card id, sent when the local player taps the top discard.
     */
    private void pega(){
        Map<String, Object> data = new HashMap<>();
        data.put("j", GameOnline.PEGA);
        data.put("quem", eu);
        data.put("t", ServerValue.TIMESTAMP);
        DatabaseReference push = FirebaseDatabase.getInstance().getReference().child("rodadas").child(game.partida_id).child("jogadas").push();
        game.last_push_id = push.getKey();
        push.setValue(data, (error, ref) -> {
            if(game.last_push_id.equals(push.getKey())){
                game.last_push_id = null;
                game.setDataOnlineGame();
            }
        });
    }

    /**
     * Safe to call from any thread: it returns while game is null and posts all view work to
     * handler. It finds the local seat, clears expired chat bubbles and draws every seat. It then
     * sets the lobby controls, pot and meme bar, queues a refresh() when the deck has cards, and
     * re-arms the chip offer.
     */
    private void refreshUI(){
        if(game == null)return;
        handler.post(() -> {
            // Scans seats for the player whose id equals myId and stores that seat in eu. The
            // first time a seat is found it logs online_entra.
            for(int i=0;i<6;i++){ //enquanto não encontrar o jogador, irá continuar
                if(game.getPlayers()[i] != null)
                    if(game.getPlayers()[i].getId().equals(myId)){
                        eu = i;
                        if(!hasEu) {
                            Bundle bundle1 = new Bundle();
                            FirebaseAnalytics.getInstance(this).logEvent("online_entra", bundle1);
                        }
                        hasEu = true;
                        break;
                    }else if(i==5)
                        hasEu = false;
            }

            for(int x=0;x<6;x++){
                // Clears the chat slot of every seat whose bubble expiry has passed on the server
                // clock, mapped to its view slot.
                if(time_chats[x] < System.currentTimeMillis() + timeOffSet){
                    switch ((x - eu + 6) % 6){
                        case 0:
                            ((RelativeLayout)findViewById(R.id.pl0c)).removeAllViews();
                            break;
                        case 1:
                            ((RelativeLayout)findViewById(R.id.pl1c)).removeAllViews();
                            break;
                        case 2:
                            ((RelativeLayout)findViewById(R.id.pl2c)).removeAllViews();
                            break;
                        case 3:
                            ((RelativeLayout)findViewById(R.id.pl3c)).removeAllViews();
                            break;
                        case 4:
                            ((RelativeLayout)findViewById(R.id.pl4c)).removeAllViews();
                            break;
                        case 5:
                            ((RelativeLayout)findViewById(R.id.pl5c)).removeAllViews();
                            break;
                    }
                }
            }

            // Draws seat r in view slot i. An empty seat offers a sit button only to a spectator
            // with enough chips; otherwise it shows a dimmed vacant marker without a click action.
            for(int r=0;r<6;r++){ //adiciona o layout da mesa, dependendo da quantidade de jogadores
                int i;
                if(hasEu)
                    i = (r-eu+6)%6;
                else
                    i = r;
                if(game.getPlayers()[r] == null){
                    viewsPlayers[i].findViewById(R.id.mostra_layout).setVisibility(View.GONE);
                    if(!hasEu && aposta <= MainActivity.user.getFichas()) {
                        viewsPlayers[i].findViewById(R.id.mostra_lugar_vago).setAlpha(1f);
                        viewsPlayers[i].findViewById(R.id.mostra_lugar_vago).setVisibility(View.GONE);
                        viewsPlayers[i].findViewById(R.id.mostra_sentar).setVisibility(View.VISIBLE);
                        int finalR = r;
                        // Sitting writes the user id with pi 0 into
                        // online/mesas/<aposta>/<idMesa>/jogadores/<seat>; the seat appears once
                        // the game's player data changes.
                        viewsPlayers[i].setOnClickListener(v -> {
                            MainActivity.RUN_CLICK_IN.run();
                            Map<String, Object> data = new HashMap<>();
                            data.put("id", MainActivity.user.getId());
                            data.put("pi", 0);
                            FirebaseDatabase.getInstance().getReference().child("online").child("mesas").child("" + aposta).child(idMesa).child("jogadores").child(""+ finalR).setValue(data);
                        });
                    }else {
                        viewsPlayers[i].findViewById(R.id.mostra_lugar_vago).setAlpha(0.4f);
                        viewsPlayers[i].setOnClickListener(null);
                        viewsPlayers[i].findViewById(R.id.mostra_lugar_vago).setVisibility(View.VISIBLE);
                        viewsPlayers[i].findViewById(R.id.mostra_sentar).setVisibility(View.GONE);
                    }
                }else{
                    viewsPlayers[i].findViewById(R.id.mostra_lugar_vago).setVisibility(View.GONE);
                    viewsPlayers[i].setOnClickListener(null);
                    viewsPlayers[i].findViewById(R.id.mostra_sentar).setVisibility(View.GONE);
                    viewsPlayers[i].findViewById(R.id.mostra_layout).setVisibility(View.VISIBLE);
                    ((TextView)viewsPlayers[i].findViewById(R.id.mostra_fichas)).setText(""+game.getPlayers()[r].getFichas());
                    ((TextView)viewsPlayers[i].findViewById(R.id.mostra_nick)).setText(""+game.getPlayers()[r].getNome()); //Muda o nome
                    ImageView pp = viewsPlayers[i].findViewById(R.id.mostra_pp);
                    // Loads the player's picture into the 36 dp image through Tools.getPP.
                    Tools.getPP(game.getPlayers()[r].getPp(), game.getPlayers()[r].getId(), Tools.dip2px(this, 36), pp, this);
                }
            }
            // In the lobby, a seated player who has not posted and can afford the stake sees the
            // pay button. Otherwise the withdraw button shows when seated, or, when short of
            // chips, both are hidden and the chip offer opens once.
            if(game.status.equals("Waiting")){
                move_pote_in = false;
                if(hasEu && !game.post[eu]&& (MainActivity.user.getFichas() >= aposta)){
                    findViewById(R.id.online_post).setVisibility(View.VISIBLE);
                    findViewById(R.id.online_pagar).setVisibility(View.VISIBLE);
                    findViewById(R.id.online_pagar_retirar).setVisibility(View.GONE);

                    findViewById(R.id.online_pagar).setOnClickListener(v -> {
                        game.postBlind(eu, myId);
                        Bundle bundle1 = new Bundle();
                        FirebaseAnalytics.getInstance(this).logEvent("online_post", bundle1);
                    });
                }else {
                    if(MainActivity.user.getFichas() < aposta) {
                        findViewById(R.id.online_pagar_retirar).setVisibility(View.GONE);
                        findViewById(R.id.online_post).setVisibility(View.GONE);
                        if (!offeredChips) offerChips();
                    }else{
                        findViewById(R.id.online_pagar_retirar).setVisibility(hasEu ? View.VISIBLE : View.GONE);
                        findViewById(R.id.online_post).setVisibility(View.VISIBLE);
                    }
                    findViewById(R.id.online_pagar).setVisibility(View.GONE);
                    findViewById(R.id.online_pagar_retirar).setOnClickListener(v -> {
                        MainActivity.RUN_CLICK_OUT.run();
                        game.removeBlind(eu);
                    });
                }
                // Adds a stake stack for each posted seat only when its container is empty, so
                // stacks are not rebuilt every second, and empties containers of seats that have
                // not posted.
                for(int r=0;r<6;r++){
                    int i;
                    if(hasEu)
                        i = (r-eu+6)%6;
                    else
                        i = r;
                    if(game.post[r] && viewsAposta[i].getChildCount() == 0){
                        Pilha pl = new Pilha(images, this);
                        pl.set(aposta);
                        viewsAposta[i].addView(pl.getView());
                    }else if(!game.post[r]){
                        viewsAposta[i].removeAllViews();
                    }
                }
                // refresh(false) in Waiting only resets every card to 0,0 face down.
                refresh(false);
            }else{
                findViewById(R.id.online_post).setVisibility(View.INVISIBLE);
                // Runs the pot move-in once per game; returning to Waiting clears the flag.
                if(!move_pote_in && movePote != null) {
                    handler.post(() -> movePote.move_in());
                    move_pote_in = true;
                }
            }

            // In the lobby, card views are hidden once 3 s on the device clock have passed since
            // game.timeBate, so the last hand stays visible briefly after a knock.
            if(game.status.equals("Waiting") && game.timeBate < System.currentTimeMillis() - 3000){
                for(ImageView imageView : map.values()) imageView.setVisibility(View.INVISIBLE);
            }else{
                for(ImageView imageView : map.values()) imageView.setVisibility(View.VISIBLE);
            }

            ((RelativeLayout) findViewById(R.id.pote)).removeAllViews();
            if(game.status.equals("InGame") && !move_pote_out){
                Pilha pl = new Pilha(images, this);
                pl.set(game.pote);
                ((RelativeLayout) findViewById(R.id.pote)).addView(pl.getView());
            }

            if(hasEu) {
                findViewById(R.id.memes).setVisibility(View.VISIBLE);
                findViewById(R.id.online_chat_icon).setVisibility(View.VISIBLE);
                if (!meme_expand)
                    findViewById(R.id.memes).findViewById(R.id.memes_expand).setVisibility(View.INVISIBLE);
                // For 4000 ms after sending, the meme bar is dimmed and its toggle removed; the
                // expanded panel only shows when meme_expand is set and the bar is active.
                if (System.currentTimeMillis() - last_meme < 4000) {
                    findViewById(R.id.memes).setAlpha(0.3f);
                    findViewById(R.id.memes).findViewById(R.id.meme_base).setOnClickListener(null);
                } else {
                    findViewById(R.id.memes).setAlpha(1f);
                    findViewById(R.id.memes).findViewById(R.id.meme_base).setOnClickListener(v -> {
                        Log.d("TAGPIFE", "clicou");
                        meme_expand = !meme_expand;
                        refreshUI();
                    });
                    if (meme_expand)
                        findViewById(R.id.memes).findViewById(R.id.memes_expand).setVisibility(View.VISIBLE);
                }
            }else {
                findViewById(R.id.memes).setVisibility(View.INVISIBLE);
                findViewById(R.id.online_chat_icon).setVisibility(View.GONE);
            }
        });
        // Queues an extra card layout pass whenever the deck has cards; a NullPointerException
        // from a half-ready game is swallowed.
        if (game != null && game.getBaralho() != null && game.getBaralho().getCartas().size() > 0) {
            handler.post(() -> {
                try {
                    refresh(false);
                }catch (NullPointerException ignored){}
            });
        }
        // Re-arms the insufficient-chips dialog once the user again has at least the stake.
        if(MainActivity.user.getFichas() >= aposta)
            offeredChips = false;
    }

    /**
     * Writes a type 0 chat entry whose message is the meme index, then refreshes now and again
     * after 5 s so the meme bar comes back once its 4000 ms lock ends.
     */
    private void envia_meme(int meme){
        MainActivity.RUN_CLICK_IN.run();
        meme_expand = false;
        last_meme = System.currentTimeMillis();
        Map<String, Object> data = new HashMap<>();
        data.put("id", myId);
        data.put("t", ServerValue.TIMESTAMP);
        data.put("quem", eu);
        data.put("message", ""+meme);
        data.put("type", 0);
        FirebaseDatabase.getInstance().getReference().child("chats").child(game.mesa_id).push().setValue(data);
        refreshUI();
        new Thread(() -> {
            try {
                Thread.sleep(5000);
                refreshUI();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            refreshUI();
        }).start();
    }

    /**
     * Writes a type 1 chat entry with the text, then refreshes after 4100 ms, just past the 4000
     * ms lock, to re-enable the meme bar.
     */
    private void envia_chat(String msg){
        meme_expand = false;
        last_meme = System.currentTimeMillis();
        Map<String, Object> data = new HashMap<>();
        data.put("id", myId);
        data.put("t", ServerValue.TIMESTAMP);
        data.put("quem", eu);
        data.put("message", ""+msg);
        data.put("type", 1);
        FirebaseDatabase.getInstance().getReference().child("chats").child(game.mesa_id).push().setValue(data);
        refreshUI();
        new Thread(() -> {
            try {
                Thread.sleep(4100);
                refreshUI();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            refreshUI();
        }).start();
    }

    /**
     * Shared preferences file "PREFS_PRIVATE", assigned in onCreate before getPrefsR and the size
     * lookup read it.
     */
    SharedPreferences prefs;

    /**
     * Reads the saved table, background and card-back choices, but only when "cassino_salvo" is 0.
     * Values outside the listed cases leave the matching field unchanged.
     */
    public void getPrefsR() {
        //lugar que vai pegar onde esta salvo o progresso do jogador.

        if (prefs.getInt("cassino_salvo", 0) == 0) {
            int scassino = prefs.getInt("mesa_salva", 0);

            switch (scassino) {
                case 0:
                    mesa = R.drawable.classicm1;
                    break;
                case 1:
                    mesa = R.drawable.classicm2;
                    break;
                case 2:
                    mesa = R.drawable.classicm3;
                    break;
            }
            int sfundo = prefs.getInt("fundo_salvo",0);
            switch (sfundo) {
                case 0:
                    fundo = R.drawable.classicf1;
                    break;
                case 1:
                    fundo = R.drawable.classicf2;
                    break;
                case 2:
                    fundo = R.drawable.classicf3;
                    break;
            }
            int fcarta = prefs.getInt("fcarta_salva", 0);
            switch (fcarta) {
                case 0:
                    fundo_carta = R.drawable.classicc1a;
                    break;
                case 1:
                    fundo_carta = R.drawable.classicc1b;
                    break;
                case 2:
                    fundo_carta = R.drawable.classicc1c;
                    break;
                case 3:
                    fundo_carta = R.drawable.classicc2a;
                    break;
                case 4:
                    fundo_carta = R.drawable.classicc2b;
                    break;
                case 5:
                    fundo_carta = R.drawable.classicc2c;
                    break;
                case 6:
                    fundo_carta = R.drawable.classicc3a;
                    break;
                case 7:
                    fundo_carta = R.drawable.classicc3b;
                    break;
                case 8:
                    fundo_carta = R.drawable.classicc3c;
                    break;
            }
        }
    }

    /**
     * Converts the screen width to dp and asks for a portrait anchored adaptive banner of that
     * width. For example, 1080 px at density 3 gives 360 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Computes the target x, y, angle, face and size flag of each visible card and rebuilds cartas
     * in drawing order; the animation loop then moves the views to them. With mexe true, used
     * after a local drag, other players' hands, the size reset and the knock toast are skipped.
     */
    public void refresh(boolean mexe){
        // In the lobby every card goes back to 0,0 face down and cartas is left as it was.
        if(game.status.equals("Waiting")){
            for(Carta c : map.keySet()){
                c.setX(0);
                c.setY(0);
                c.setMostra(false);
            }
            return;
        }else if(game.status.equals("InGame") && game.bateu){
            if(!move_pote_out) {
                handler.post(() -> movePote.move_out(game.quemBateu == 9 ? -1 : (game.quemBateu + 6 - eu)%6));
                move_pote_out = true;
            }
        }else
            move_pote_out = false;
        cartas = new ArrayList<>();
        boolean maoEu = hasEu && game.getMaos()[eu] != null;
        // The local hand fans along a circle of radius 5/4 width whose centre lies below the
        // screen, placing the arc top near height - cartaH. The deck and discard sit on the line y
        // = 7/19 height. For example, width 1080 gives radius 1350.
        int raioMao = width*5/4;
        int yMao = height - cartaH + raioMao;
        int xMesa = width/2;
        int xMao = width/2;
        int y = height*7/19;
        int esConst = width/20;
        int cartasC = 0;
        if (game.getBaralho() != null) {
            for (Carta c : new ArrayList<>(game.getBaralho().getCartas())) {
                c.setAngle(0);
                // Each deck card is offset right by width/3800 and up by width/2000 per index,
                // giving a slight stack edge. For example, width 1080 and index 20 shift it 5.7 px
                // right.
                c.setX((int) ((width/2+esConst/2) + width/3800f*game.getBaralho().getCartas().indexOf(c)));
                c.setY((int) (y-width/2000f*game.getBaralho().getCartas().indexOf(c)));
                c.setMostra(false);
                c.setZ(game.getBaralho().getCartas().indexOf(c));
                c.setNano(false);
                cartas.add(c);
            }
        }

        if (game.getDescarte() != null)
            for (Carta c : new ArrayList<>(game.getDescarte().getCartas())) {
                // Discard offsets depend on valor: x moves by valor % 13 times cartaW/50 and y by
                // valor / 13 times cartaW/20. For example, valor 27 with cartaW 174 gives x + 3
                // and y - 17.
                c.setX(xMesa-cartaW-esConst+(c.getValor()%13) * cartaW/50);
                c.setY(y - (c.getValor()/13) * cartaW/20);
                c.setAngle(0);
                c.setMostra(true);
                c.setNano(false);
                c.setZ(game.getDescarte().getCartas().indexOf(c));
                cartas.add(c);
            }
        // During a game, seats without a hand are dimmed to 0.4; all others are drawn at full
        // opacity.
        handler.post(() -> {
            for(int r=0;r<6;r++){
                int i;
                if(hasEu)
                    i = (r-eu+6)%6;
                else
                    i = r;
                if(!game.status.equals("InGame") || game.getMaos()[r] != null){
                    viewsPlayers[i].findViewById(R.id.mostra_layout).setAlpha(1f);
                }else {
                    viewsPlayers[i].findViewById(R.id.mostra_layout).setAlpha(0.4f);
                }
            }
        });
        if (maoEu) {
            for (Carta c : new ArrayList<>(game.getMaos()[eu].getCartas())) {
                int angleDe = 30;
                // Spreads the hand over 30 degrees divided by the card count, centred on 0. For
                // example, with 9 cards the step is 3.33 degrees and index 0 sits at -13.3
                // degrees.
                float angle = 0 + (game.getMaos()[eu].getCartas().indexOf(c) - (game.getMaos()[eu].getCartas().size() - 1) / 2f) * (angleDe / (float) game.getMaos()[eu].getCartas().size());
                c.setX((int) (xMao + raioMao * Math.sin(Math.toRadians(angle)) - cartaW / 2));
                // The last term lifts the arc so a card at plus or minus 15 degrees would rest
                // exactly at height - cartaH.
                c.setY((int) (yMao - raioMao * Math.cos(Math.toRadians(angle)) - (raioMao - raioMao * Math.cos(Math.toRadians(angleDe / 2f)))));
                c.setAngle((int) angle);
                c.setMostra(true);
                c.setNano(false);
                cartas.add(c);
                // Own cards stack above the whole deck count, and other hands add cartasC on top
                // of that.
                c.setZ(game.getBaralho().getCartas().size() + game.getMaos()[eu].getCartas().indexOf(c));
            }
            cartasC += game.getMaos()[eu].getCartas().size();
        }
        if(!mexe) {
            // Other players' fans are centred on their seat widgets, which are treated as 110 dp
            // wide.
            int ds = Tools.dip2px(this, 110);

            // horizontal position on screen and vertical position relative to base of each seat
            int[] mv = new int[6];
            int[] mvY = new int[6];
            // Records each widget's screen x and its y relative to base, so fan positions share
            // base's coordinate space.
            for (int i = 0; i < 6; i++) {
                int[] point = new int[2];
                viewsPlayers[i].getLocationOnScreen(point);
                mv[i] = point[0];
                int[] point2 = new int[2];
                base.getLocationOnScreen(point2);
                viewsPlayers[i].getLocationOnScreen(point);
                mvY[i] = point[1] - point2[1];
            }

            // the bounds check of a winning hand uses the fan angle left by the previous hand
            int desrEf = 30;
            // Walks view slots and reads seat (eu + i) % 6; slot 0 is skipped when seated because
            // the local hand was already placed.
            for (int i = 0; i < 6; i++) {
                if (!hasEu || i != 0) {
                    if (game.getMaos()[(eu + i) % 6] != null) {
                        // A normal fan has radius ds/2 around the widget centre less cartaW/6. The
                        // knocker's fan adds two card heights to the radius and shifts half a card
                        // inward for side slots 1, 2, 4 and 5.
                        int raio = ds / 2 + (game.bateu && game.quemBateu == (eu + i) % 6 ? cartaH * 2 : 0), xLeque = mv[i] + ds / 2 - (game.bateu && game.quemBateu == (eu + i) % 6 ? cartaW / 6 : 0);
                        if (game.bateu && game.quemBateu == (eu + i) % 6) {
                            if (i == 1 || i == 2) {
                                xLeque += cartaW / 2;
                            } else if (i == 4 || i == 5) {
                                xLeque -= cartaW / 2;
                            }
                        }
                        int yLeque = mvY[i] + raio - cartaH / 3 - (game.bateu && game.quemBateu == (i + eu) % 6 ? cartaH / 3 : 0);
                        if (game.bateu && game.quemBateu == (eu + i) % 6) {
                            // Pushes the knocker's fan down so the top of its arc does not go
                            // above the top of base.
                            if (yLeque - raio * Math.cos(Math.toRadians(0)) - (raio - raio * Math.cos(Math.toRadians(desrEf / 2f))) < 0)
                                yLeque = (int) (raio * Math.cos(Math.toRadians(0)) + (raio - raio * Math.cos(Math.toRadians(desrEf / 2f))));
                        }
                        // Knocker's cards spread over 24 degrees and other hands over 46.
                        desrEf = game.bateu && game.quemBateu == (eu + i) % 6 ? 24 : 46;
                        for (Carta c : new ArrayList<>(game.getMaos()[(i + eu) % 6].getCartas())) {
                            if (game.bateu && game.quemBateu == (eu + i) % 6) {
                                // Knocker's revealed cards are capped at two thirds of a card
                                // width so a full hand fits beside the seat.
                                map.get(c).setAdjustViewBounds(true);
                                map.get(c).setMaxWidth(cartaW * 2 / 3);
                            }
                            int angleDe = desrEf;
                            float angle = 0 + (game.getMaos()[(eu + i) % 6].getCartas().indexOf(c) - (game.getMaos()[(eu + i) % 6].getCartas().size() - 1) / 2f) * (angleDe / (float) game.getMaos()[(eu + i) % 6].getCartas().size());
                            // The cartaW/6 offset centres the small card on the arc point.
                            c.setX((int) (xLeque + raio * Math.sin(Math.toRadians(angle)) - cartaW / 6));
                            c.setY((int) (yLeque - raio * Math.cos(Math.toRadians(angle)) - (raio - raio * Math.cos(Math.toRadians(angleDe / 2f)))));
                            c.setAngle((int) angle);
                            // Only the knocker's hand is turned face up; all other hands use the
                            // small back.
                            c.setMostra(game.bateu && game.quemBateu == (eu + i) % 6);
                            c.setNano(true);
                            c.setZ(game.getBaralho().getCartas().size() + game.getMaos()[(eu + i) % 6].getCartas().indexOf(c) + cartasC);
                            cartas.add(c);
                        }
                        cartasC += game.getMaos()[(eu + i) % 6].getCartas().size();
                    }
                }
            }
            // Without a knock, size caps set during a reveal are removed and the toast flag is
            // re-armed.
            if (!game.bateu) {
                this.showBateu = false;
                for (Carta c : new ArrayList<>(this.cartas)) {
                    if (this.map.containsKey(c)) {
                        this.map.get(c).setAdjustViewBounds(false);
                        this.map.get(c).setMaxWidth(Integer.MAX_VALUE);
                    }
                }
            } else {
                if (!this.showBateu) {
                    this.showBateu = true;
                    // Seat value 9 shows the deck-ran-out draw message; any other seat shows that
                    // player's name with "bateu".
                    int quem = game.quemBateu;
                    if (quem == 9)
                        Toast.makeText(this, "O baralho acabou, jogo empatado", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(this, game.getPlayers()[quem].getNome() + " bateu", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //Timer progesses
    public Thread threadTimer = new Thread(() -> {
        // k counts ticks; the server offset is requested at the start and every 500 ticks, about
        // every 16.5 s plus loop overhead.
        int k = 0;
        // ticks counted after the turn timed out, before forcing the move
        int timeoutTicks = -33;
        while (isRunning){
            try {
                if (timeOffSet == -1 || k % 500 == 0) {
                    FirebaseDatabase.getInstance().getReference("/.info/serverTimeOffset").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            timeOffSet = snapshot.getValue(Double.class);
                            Log.d("TAG", "time: " + (timeOffSet + System.currentTimeMillis()));
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            // no-op
                        }
                    });
                }
                k++;

                try {
                    Thread.sleep(33);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Current server time, used against the game's server timestamps.
                long now = (long) (System.currentTimeMillis() + timeOffSet);
                if (game.status.equals("Waiting")) {
                    int timeForAposta = TIME_TO_POST;
                    // Remaining share of the posting window scaled to 0..10000; once it drops
                    // below -1500, about 1.5 s past the window, this client writes
                    // postAposta/start<eu>. The flag is true when at least two seats posted and
                    // removed otherwise.
                    double timeRemoved = timeForAposta - now + game.timeAposta;
                    int time = (int) (timeRemoved * 10000 / timeForAposta);
                    setTimePlayer(true, time);
                    if (time < -1500) {
                        int qtd = 0;
                        for (boolean a : game.post) {
                            if (a) {
                                qtd++;
                            }
                        }
                        if (qtd >= 2) { //Aposta(aposta), Partida(id)
                            FirebaseDatabase.getInstance().getReference().child("online").child("mesas").child("" + aposta).child(idMesa).child("postAposta").child("start" + eu).setValue(true);
                        } else {
                            FirebaseDatabase.getInstance().getReference().child("online").child("mesas").child("" + aposta).child(idMesa).child("postAposta").child("start" + eu).removeValue();
                        }
                    }
                } else {
                    // Remaining share of GameOnline.timeToPlay on the same 0..10000 scale. After a
                    // knock every bar shows full, and otherwise the value is clamped at 0.
                    int badTimeForPlay = GameOnline.timeToPlay;
                    double timeRemoved = badTimeForPlay - now + game.lastTime;
                    int time = (int) (timeRemoved * 10000 / badTimeForPlay);
                    setTimePlayer(false, game.bateu ? 10000 : Math.max(0, time));
                    // Past the deadline, ticks count up from -33, roughly 1.1 s of grace. Seats
                    // further after the current player wait 10 more ticks per step, so the player
                    // on turn's own client tries first. For example, two seats away needs
                    // timeoutTicks above 20.
                    if (time < 0 && !game.bateu) {
                        timeoutTicks++;
                        if (game.getMaos().length > 0 && ((game.getVez() - eu + 6) % 6) * 10 < timeoutTicks) {
                            timeoutTicks = -33; // reset timer
                            Map<String, Object> data = new HashMap<>();
                            // Forces a PULA_VEZ move for the seat on turn, then refreshes the
                            // layout once this write is the newest own move.
                            data.put("j", GameOnline.PULA_VEZ);
                            data.put("t", ServerValue.TIMESTAMP);
                            data.put("quem", game.getVez());
                            DatabaseReference push = FirebaseDatabase.getInstance().getReference().child("rodadas").child(game.partida_id).child("jogadas").push();
                            game.last_push_id = push.getKey();
                            push.setValue(data, (error, ref) -> {
                                if (game.last_push_id.equals(push.getKey())) {
                                    game.last_push_id = null;
                                    game.setDataOnlineGame();
                                    refresh(false);
                                }
                            });
                        }
                    } else {
                        timeoutTicks = -33;
                    }
                }
            } catch (Exception e) {
                // Errors, such as reading game before it exists, are printed and the loop keeps
                // ticking.
                e.printStackTrace();
            }
        }
    });

    /**
     * Posts an update of every progress bar. In the lobby, bars of empty seats and of the local
     * player's slot are hidden; during a game, those of handless seats are. Outside the lobby,
     * seats not on turn are reset to 0. The active bar is yellow, or red in a game once time is 0
     * or less, and shows full when time is not positive.
     */
    private void setTimePlayer(boolean inLobby, int time){
        handler.post(() -> {
            progeu.setVisibility(hasEu ? View.VISIBLE : View.INVISIBLE);
            for(int r=0;r<6;r++){
                int i;
                if(hasEu)
                    i = (r-eu+6)%6;
                else
                    i = r;
                int show = View.VISIBLE;
                if(inLobby){
                    if((hasEu && i==0) || game.getPlayers()[r] == null)
                        show = View.INVISIBLE;
                }else {
                    if((i == 0 && this.hasEu) || (game.getMaos()[r] == null))
                        show = View.INVISIBLE;
                }
                prog[i].setVisibility(show);
                if(!inLobby && (r != game.getVez())){
                    if(i == 0 && this.hasEu)progeu.setProgress(0);
                    else prog[i].setProgress(0);
                }else {
                    // mutate() gives this bar its own drawable state, so the colour filter does
                    // not tint other bars sharing the same resource.
                    Drawable progressDrawable = prog[i].getProgressDrawable().mutate();
                    progressDrawable.setColorFilter((time <= 0 &&!inLobby) ? Color.RED : Color.YELLOW, PorterDuff.Mode.SRC_IN);
                    if((i==0 && hasEu)){
                        progeu.setProgressDrawable(progressDrawable);
                        progeu.setProgress(time > 0 ? time : 10000);
                        // The tick-tock sound flag is raised when the local bar is below 2500, a
                        // quarter of the range, and cleared when another seat's bar is active.
                        if(time < 2500){
                            MainActivity.RUN_TIC_TAC = true;
                        }else {
                            MainActivity.RUN_TIC_TAC = false;
                        }
                    }else{
                        MainActivity.RUN_TIC_TAC = false;
                        prog[i].setProgressDrawable(progressDrawable);
                        prog[i].setProgress(time > 0 ? time : 10000);
                    }
                }
            }
        });
    }

    /**
     * Stops the loops and detaches the game and chat listeners. A seated player holding a hand
     * mid-game is written under quit/<seat>; otherwise the seat and its postAposta entry are
     * removed.
     */
    @Override
    protected void onDestroy() {
        if(game != null)
            game.removeListeners();
        isRunning = false;
        if(game != null)
            FirebaseDatabase.getInstance().getReference().child("chats").child(game.mesa_id).limitToLast(5).removeEventListener(getChatData);
        if(hasEu) {
            if (game.status.equals("InGame") && game.getMaos()[eu] != null){
                Map<String, Object> data = new HashMap<>();
                data.put("id", MainActivity.user.getId());
                FirebaseDatabase.getInstance().getReference().child("online").child("mesas").child("" + aposta).child(idMesa).child("quit").child("" + eu).setValue(data);
            } else {
                FirebaseDatabase.getInstance().getReference().child("online").child("mesas").child("" + aposta).child(idMesa).child("jogadores").child(""+ eu).removeValue();
                FirebaseDatabase.getInstance().getReference().child("online").child("mesas").child("" + aposta).child(idMesa).child("postAposta").child("jogadores").child("" + eu).removeValue();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Marks the screen open and redraws at once, without waiting for the next one-second
        // refresh.
        isOpenned = true;
        refreshUI();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Static flag cleared while another screen is in front.
        isOpenned = false;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving. Leaving stops the loops, shows the interstitial if one is loaded
        // and finishes, which runs onDestroy's seat cleanup.
        alerta.setTitle("Sair?");
        alerta.setMessage("Deseja sair da mesa?");
        alerta.setButtonVermelho("Sair", v -> {
            isOpenned = false;
            isRunning = false;
            if (mInterstitialAd != null) {
                showAd();
            }
            finish();
        });
        alerta.setButtonVerde1("Ficar", v -> {
            alerta.dismiss();
        });
        alerta.setButtonVerde2("", null);
        alerta.show();
    }

    /**
     * Sizes the banner to the adaptive size for the screen width before loading it.
     */
    private void loadBanner() {

        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();

        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
    }

    /**
     * Loads a rewarded ad and shows it as soon as it loads. The reward sets chips to exactly 100
     * by adding 100 minus the current count; for example, 30 chips gives +70.
     */
    private void load_and_show_rewarded(){
        Toast.makeText(this, "Carregando an\u00fancio...", Toast.LENGTH_SHORT).show();
        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Toast.makeText(ViewOnline.this, "Erro ao carregar o v\u00eddeo", Toast.LENGTH_SHORT).show();
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;

                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Set the ad reference to null so you don't show the ad a second time.
                                mRewardedAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                            }
                        });

                        mRewardedAd.show(ViewOnline.this, rewardItem -> {
                            int dif = 100 - MainActivity.user.getFichas();
                            MainActivity.user.mudaFichas(dif);
                            Toast.makeText(ViewOnline.this, dif + " fichas adicionadas", Toast.LENGTH_SHORT).show();
                            // Handle the reward.
                        });
                    }
                });
    }

    /**
     * Dialog for players below the stake: buy chips, close, and, at 100-stake tables only, watch a
     * video. Setting offeredChips keeps refreshUI from reopening it each second.
     */
    private void offerChips() {
        alerta.setTitle("Fichas insuficientes");
        alerta.setMessage("Voc\u00ea n\u00e3o tem fichas para jogar nessa mesa, escolha uma op\u00e7\u00e3o");
        alerta.setButtonVerde1("Comprar\nfichas", v -> {
            alerta.dismiss();
            Intent intent = new Intent(ViewOnline.this, BuyActivity.class);
            startActivity(intent);
        });
        alerta.setButtonVermelho("Fechar", v -> alerta.dismiss());
        if(aposta == 100) alerta.setButtonVerde2("Assistir v\u00eddeo", v -> load_and_show_rewarded());
        alerta.show();
        offeredChips = true;
    }

    /**
     * Shows the preloaded interstitial if one is ready; otherwise does nothing.
     */
    public void showAd() {
        if (mInterstitialAd == null) {
            return;
        }
        mInterstitialAd.show(this);
    }

    /**
     * Loads an interstitial; the reference is cleared once it is shown, or if loading fails, so it
     * is shown at most once.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID",
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    //Brute way to detect opening of the keyboard
    private void setKeyboardVisibilityListener(final OnKeyboardVisibilityListener onKeyboardVisibilityListener) {
        // Treats the keyboard as open when the root view is taller than the visible window frame
        // by at least 148 dp on API 21+ (100 dp before). Only changes of that state reach the
        // listener; for example, 148 dp at density 3 is 444 px.
        final View parentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int defaultKeyboardHeightDP = 100;
            private final int EstimatedKeyboardDP = defaultKeyboardHeightDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
            private final Rect rect = new Rect();
            private boolean alreadyOpen;

            @Override
            public void onGlobalLayout() {

                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, parentView
                        .getResources().getDisplayMetrics());

                parentView.getWindowVisibleDisplayFrame(rect);

                int heightDiff = parentView.getRootView().getHeight() - (rect.bottom - rect.top);
                boolean hasKeyboardJustOpened = heightDiff >= estimatedKeyboardHeight;

                if (hasKeyboardJustOpened == alreadyOpen) {
                    Log.i("Keyboard state", "Ignoring global layout change...");

                }
                else {
                    alreadyOpen = hasKeyboardJustOpened;
                    onKeyboardVisibilityListener.onVisibilityChanged(hasKeyboardJustOpened);
                }
            }
        });
    }

    /**
     * Shows the chat field while the keyboard is open and the chat icon while it is closed, then
     * re-lays cards; errors from a game not yet built are ignored.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if(!visible) {
            findViewById(R.id.online_edit).setVisibility(View.GONE);
            findViewById(R.id.online_chat_icon).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.online_edit).setVisibility(View.VISIBLE);
            findViewById(R.id.online_chat_icon).setVisibility(View.GONE);
        }
        try {
            refresh(false);
        }catch (Exception ignored){}

    }

    /**
     * Hides the soft keyboard for the window holding the given view; called when the chat field
     * loses focus.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Static flag that is true from onCreate or onResume until onPause or leaving through the exit
     * button.
     */
    public static boolean isOpenned = false;
}
