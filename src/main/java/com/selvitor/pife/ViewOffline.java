/*
 * Runs a single-player card game against three computer seats in a portrait Activity, using the
 * ad, analytics and remote-config libraries around it. onCreate reads speed, card size, theme and
 * sound preferences, then waits on a helper thread until the base layout has a width before
 * building the images, the GameView model and one ImageView per card. A second thread loops for as
 * long as isRunning is true: it runs the single pending runAfter action, steps the computer seats
 * when the ctf countdown expires, and posts one UI frame at a time that moves each card view
 * toward its model position. Touch listeners, dialog buttons and ad callbacks never change the
 * game directly: they queue work in runAfter or post to handler. When a seat goes out, bateu leads
 * to a replay offer or a results dialog, which save win counts and the last 30 results to
 * preferences and may show an interstitial.
 */
package com.selvitor.pife;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import pife.Carta;

import recursos.Pilha;
import recursos.RecursoManager;

import visual.AlertPife;
import visual.Configs;
import visual.GameView;
import visual.ImageLoader;

public class ViewOffline extends Activity {
    Handler handler;
    /**
     * Links each Carta from game.getCartas() to its ImageView; both the touch handlers and the
     * render frame find a card's view through this map.
     */
    Map<Carta, ImageView> map=new HashMap<>();
    /**
     * Finger position inside the card view at ACTION_DOWN; ACTION_MOVE subtracts it so the card
     * keeps the same grip point instead of jumping to the finger.
     */
    int ox=0,oy=0;
    GameView game;
    int width;
    /**
     * Index 0 is the user and 1 to 3 are the other seats; vitorias counts this session
     * ("Parcial"), vitorias2 holds lifetime totals loaded from and saved to keys v0 to v3.
     */
    int[] vitorias=new int[4],vitorias2=new int[4];
    /**
     * timeToRefresh is the base delay in ms between computer moves and is also the value ctf is
     * reset to after the user acts.
     */
    int timeToRefresh=400,n_games;
    /**
     * Screen width divided by ppsdiv gives the animation speed in pixels per ms, width divided by
     * cartadiv gives the card width, and volume is a log-scaled attenuation whose complement is
     * passed to the players.
     */
    float ppsdiv=700,cartadiv=6.2f,volume=1;
    public int dificuldade;
    boolean bateu=false;
    ImageLoader images;
    AlertPife alerta;
    MediaPlayer media_pesca,media_descarta,media_distribui;
    Carta cmoving;
    RelativeLayout base;
    /**
     * Countdown in ms until the next computer step; each UI frame subtracts its elapsed time, and
     * the loop thread acts once it drops below zero.
     */
    int ctf;
    SharedPreferences prefs;
    private RewardedAd mRewardedVideoAd;
    private boolean isRunning=true;
    /**
     * time is stamped when the deal sound is triggered; tempo holds the elapsed game time,
     * computed when a result is saved.
     */
    private long time,tempo;
    /**
     * Index 0 holds the most recent game and 29 the oldest; true means the user won.
     */
    private boolean[] ultimos_30=new boolean[30];
    private final String str30="bool30ultimas";
    private boolean prefsAviso;
    private int mesa,fundo,fundo_carta;
    private AdView adView;
    private AdSize adSize;
    RecursoManager rm;
    InterstitialAd mInterstitialAd;
    /**
     * Set when an interstitial fails to load or show, so the next showAd call requests a new one.
     */
    boolean adFailedLoad=false;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static flag that is true while this screen is created or resumed; it is cleared on pause, on
     * destroy and when exit is confirmed.
     */
    public static boolean isOpenned;
    private boolean subs=false;
    /**
     * Number of games finished since the last interstitial was shown, compared against the
     * remote-config rule in showAd.
     */
    int gamesWithoutAd=0;
    /**
     * rewardou records that the user earned the rewarded-video reward; rewardedAdLoadou gates the
     * play-again offer for non-subscribers.
     */
    boolean rewardou=false,rewardedAdLoadou=false;
    /**
     * Single pending action. The UI thread sets it, and the loop thread runs it and sets it back
     * to null at the top of its next pass, so game model changes happen between frames. A second
     * assignment made before the loop picks up the first one replaces it.
     */
    private Runnable runAfter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_offline);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        // Settings button: runs the optional shared click hook, lets Configs fill the alerta
        // dialog, then redraws and shows it.
        findViewById(R.id.offline_config).setOnClickListener((view)->{
            if(MainActivity.RUN_CLICK_IN!=null)
                MainActivity.RUN_CLICK_IN.run();
            new Configs(this,alerta,true);
            alerta.reDraw(); alerta.show();
        });

        isOpenned=true;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        prefs=getApplicationContext().getSharedPreferences("PREFS_PRIVATE",MODE_PRIVATE);
        // A subscriber flag hides the banner, skips all ad loading, and later offers replays
        // without a video.
        subs=prefs.getBoolean("sub",false);
        n_games=prefs.getInt("ngames",0);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Speed levels 0 to 4 run from slowest to fastest, and the default 3 matches the field
        // initializers; any other stored value keeps 400 ms and 700. At level 0 a 1080 px wide
        // screen animates at 1080/1100 ≈ 0.98 px per ms and the computer moves about every 900 ms.
        int velocidade=prefs.getInt("velocidade",3);
        switch(velocidade){
            case 0:
                timeToRefresh=900;
                ppsdiv=1100;
                break;
            case 1:
                timeToRefresh=750;
                ppsdiv=1000;
                break;
            case 2:
                timeToRefresh=550;
                ppsdiv=850;
                break;
            case 3:
                timeToRefresh=400;
                ppsdiv=700;
                break;
            case 4:
                timeToRefresh=300;
                ppsdiv=550;
                break;
        }

        // A smaller divisor gives bigger cards. With width 1080 and size 1, the card width is
        // 1080/6.2 = 174 px and the height is 174/0.7134146 = 243 px.
        int tamanho=prefs.getInt("tamanho",1);
        switch(tamanho){
            case 0:
                cartadiv=6.5f;
                break;
            case 1:
                cartadiv=6.2f;
                break;
            case 2:
                cartadiv=5.9f;
                break;
            case 3:
                cartadiv=5.6f;
                break;
            case 4:
                cartadiv=5.3f;
                break;
        }

        // The difficulty also sets the chip reward: 30 for 0, 15 for 1 and 10 for anything else.
        dificuldade=getIntent().getIntExtra("dificuldade",3);
        // For a stored level s the value is log(101−s)/log(101), and the players get 1 minus that.
        // At the default s=25 this is log 76 / log 101 ≈ 0.938, giving about 0.062; s=0 gives 1,
        // so the players are muted, and s=100 gives 0, so they play at full volume.
        volume=(float)(Math.log(101-prefs.getInt("sound",25))/Math.log(101));
        prefsAviso=prefs.getBoolean("avisojn",true);

        // Must run before any result is recorded, because setResultUltimas30 shifts this array in
        // place.
        loadUltimas30();

        // Chooses the drawables that images.load uses later, so it must run before the layout
        // thread starts.
        getPrefsR();

        rm=new RecursoManager(this);
        rm.loadFromPreferences();

        media_pesca=MediaPlayer.create(this, R.raw.pescando);
        media_descarta=MediaPlayer.create(this, R.raw.descartando);
        media_distribui=MediaPlayer.create(this, R.raw.embaralhando);
        // MediaPlayer.setVolume takes left and right gains in the range 0 to 1.
        media_pesca.setVolume(1-volume,1-volume);
        media_descarta.setVolume(1-volume,1-volume);
        media_distribui.setVolume(1-volume,1-volume);

        base=findViewById(R.id.base);
        // For subscribers no AdView is built and no interstitial is requested, so mInterstitialAd
        // stays null.
        if(prefs.getBoolean("sub",false))
            findViewById(R.id.adView).setVisibility(View.GONE);
        else{
            RelativeLayout layout_ad=findViewById(R.id.adView);
            adView=new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
            layout_ad.addView(adView);
            loadBanner();
            // The banner strip background is drawn at alpha 100 out of 255.
            layout_ad.getBackground().setAlpha(100);
            requestNewInterstitial();
        }

        vitorias2[0]=prefs.getInt("v0",0);
        vitorias2[1]=prefs.getInt("v1",0);
        vitorias2[2]=prefs.getInt("v2",0);
        vitorias2[3]=prefs.getInt("v3",0);
        // Created on the main thread, so every handler.post in this class runs on the UI thread.
        handler=new Handler();
        // The base width is 0 until the first layout pass. A helper thread polls every 2 ms until
        // it is nonzero, then hands the view and model setup back to the UI thread.
        base.post(() -> new Thread(()->{
            while(base.getWidth()==0){
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            width=base.getWidth();
            handler.post(()->{
                adSize=getAdSize();
                // The game area height leaves out the anchored banner height; this is subtracted
                // for subscribers as well.
                int layout_height=base.getHeight()-adSize.getHeightInPixels(this);
                alerta=new AlertPife(this);
                int ww=(int)(width/cartadiv);
                // 0.7134146 is the card width-to-height ratio, so the height is about 1.40 times
                // the width.
                int hh=(int)(ww/0.7134146f);
                images=new ImageLoader();
                try{
                    // Loads the bitmaps for the table, the background, the card back and the faces
                    // at the computed sizes; any exception finishes the activity.
                    images.load(width, layout_height, ww, hh,fundo_carta,fundo,mesa,this);
                }catch (Exception e){
                    finish();
                }

                // Chip stack sized to this difficulty's reward, centred horizontally at 3/5 of the
                // game area height.
                final Pilha pilha=new Pilha(images,this);
                pilha.set(dificuldade==0?30:(dificuldade==1?15:10));
                pilha.setY(layout_height*3/5).setCenterX(true);
                base.addView(pilha.getView());

                final BitmapDrawable bd = new BitmapDrawable(this.getResources(), images.base);
                base.setBackgroundDrawable(bd);

                // The three runnables are sound callbacks that GameView triggers; the fourth
                // argument is true when ads are enabled.
                game=new GameView(width,layout_height,ww,hh,run_pesca(),run_descarta(),run_distribui(),!prefs.getBoolean("sub",false),dificuldade);
                game.refresh(false);
                // Every card starts face down and turned 90 degrees with zero margins. The render
                // frame later moves it by changing its left and top margins.
                for(Carta c:game.getCartas()){
                    final ImageView iv=new ImageView(this);
                    iv.setImageBitmap(images.carta_fundo);
                    iv.setRotation(90);
                    final RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    iv.setLayoutParams(params);
                    base.addView(iv);
                    map.put(c,iv);
                    // The value returned decides whether this view consumes the touch. Later
                    // events of the same gesture reach the listener only if ACTION_DOWN returned
                    // true.
                    iv.setOnTouchListener((view,motionEvent)->{
                        // Cards in the user's own hand (seat 0) can be dragged whatever the turn.
                        if(game.isquem(c,0)) {
                            if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                                c.setMoving(true);
                                cmoving=c;
                                ox=(int)motionEvent.getX();
                                oy=(int)motionEvent.getY();
                            }
                            else if(motionEvent.getAction()==MotionEvent.ACTION_MOVE){
                                // The new top margin is clamped to game.mcy so the card cannot be
                                // dragged below that line.
                                int posY=(int)(params.topMargin+motionEvent.getY()-oy);
                                params.setMargins((int)(params.leftMargin+motionEvent.getX()-ox),posY>game.mcy?game.mcy:posY,0,0);
                                base.updateViewLayout(iv, params);
                            }
                            else if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                                cmoving=null;
                                // A drop counts as a play only on the user's turn and only if the
                                // card's top is more than two thirds of a card above mcy; with
                                // hh=243 that means at least 162 px above it.
                                if(game.getVez()==0 && params.topMargin<game.mcy-2*hh/3){
                                    // While a draw is still due and the discard pile has a top
                                    // card, one drop both takes that card, at the dragged card's
                                    // hand index, and discards the dragged card. avanca is checked
                                    // after each step, so going out is detected either way.
                                    if(game.isPodePescar()&&game.getDescarte().getLast()!=null){
                                        runAfter=()->{
                                            ctf=timeToRefresh;
                                            game.noAIPega(game.getMao().getCartas().indexOf(c));
                                            try{
                                                if(game.avanca()){
                                                    handler.post(this::bateu);
                                                    bateu=true;
                                                }
                                            }catch (Exception e){finish();}
                                            game.noAIDescarta(c);
                                            c.setMoving(false);
                                            game.refresh(false);
                                            if(game.avanca()){
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        bateu();
                                                    }
                                                });
                                                bateu=true;
                                            }
                                        };
                                        return true;
                                    }else if(game.isPodeDescartar()){
                                        runAfter=new Runnable() {
                                            @Override
                                            public void run() {
                                                ctf=timeToRefresh;
                                                game.noAIDescarta(c);
                                                c.setMoving(false);
                                                game.refresh(false);
                                                if(game.avanca()){
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            bateu();
                                                        }
                                                    });
                                                    bateu=true;
                                                }
                                            }
                                        };
                                        return true;
                                    }
                                }

                                // Any other drop reorders the hand: the card's model x becomes the
                                // drop position, the hand is sorted by x, and refresh(true) lays
                                // it out again.
                                runAfter=()->{
                                    c.setX(params.leftMargin);
                                    game.orderByX();
                                    game.refresh(true);
                                    c.setMoving(false);
                                };

                            }

                        }else {
                            // This branch is reached only when isquem(c,0) is false, so outside
                            // the user's turn the event is not consumed.
                            if(game.getVez()!=0)
                                return game.isquem(c,0);
                            else{
                                // On the user's turn, touching a stock card draws from the stock,
                                // and touching the table pile takes its top card into the end of
                                // the hand (index = hand size).
                                if(game.isDoBaralho(c)&&game.isPodePescar()){
                                    runAfter=()->{
                                        game.noAIPesca();
                                        if(game.avanca()){
                                            handler.post(this::bateu);
                                            bateu=true;
                                        }
                                        game.refresh(false);
                                    };
                                    return true;
                                }else if(game.isDaMesa(c)&&game.isPodePescar()){
                                    runAfter=()->{
                                        game.noAIPega(game.getMao().getCartas().size());
                                        if(game.avanca()){
                                            handler.post(this::bateu);
                                            bateu=true;
                                        }
                                        game.refresh(false);
                                    };
                                    return true;
                                }
                                // Other cards still consume the touch during the user's turn, so
                                // nothing behind them receives it.
                                return true;
                            }
                        }
                        return game.isquem(c,0);
                    });
                }
                Random random=new Random();
                // nextInt(4) gives 0 to 3, so the first delay is 3/3 to 6/3 of timeToRefresh; at
                // 400 ms that is 400, 533, 666 or 800 ms.
                ctf= (int) (timeToRefresh*((random.nextInt(4)+3)/3f));
                // Render and computer loop; it works in step with the UI thread through the pode
                // flag.
                new Thread(new Runnable() {
                    long lastTime,ptime;
                    // Pixels a card moves per ms; 1080/700 ≈ 1.54.
                    float ppms=width/ppsdiv;
                    boolean pode=false;
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        lastTime=System.currentTimeMillis();
                        while (isRunning) {
                            // Pending user or dialog actions run here on the loop thread, before
                            // this pass's computer step and frame.
                            if(runAfter!=null){
                                runAfter.run();
                                runAfter=null;
                            }
                            pode=false;
                            // When the countdown expires, no one has gone out and a computer seat
                            // with cards is to play, one avanca step is taken. If it returns true,
                            // bateu is posted and the flag stops further computer steps.
                            if(ctf<0){
                                if(!bateu&&game.getVez()!=0){
                                    if(game.getMao(game.getVez()).getCartas().size() != 0){
                                        if(game.avanca()){
                                            handler.post(()->bateu());
                                            bateu=true;
                                        }
                                    }
                                }
                                Random r=new Random();
                                game.refresh(false);
                                // Later delays are 6/7 to 9/7 of timeToRefresh; at 400 ms that is
                                // 342, 400, 457 or 514 ms.
                                ctf= (int) (timeToRefresh*((r.nextInt(4)+6)/7f));
                            }
                            // One UI frame. The loop waits on pode below, so at most one frame is
                            // queued at a time and its elapsed time is measured from the previous
                            // frame.
                            handler.post(()->{
                                ptime=System.currentTimeMillis();
                                for(final Carta c:game.getCartas()) {
                                    final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) map.get(c).getLayoutParams();
                                    // Only cards not being dragged and not already at their model
                                    // position are moved.
                                    if (!c.isMoving() && (params.leftMargin != c.getX() || params.topMargin != c.getY())) {
                                        double distance = Math.sqrt(Math.pow(Math.abs(c.getX() - params.leftMargin), 2) + Math.pow(Math.abs(c.getY() - params.topMargin), 2));
                                        double x,y,angle;
                                        // The step is ppms times the elapsed ms. If the remaining
                                        // distance is shorter, the card snaps to its target
                                        // position and angle; otherwise it moves by the fraction
                                        // step/distance. Example: distance 300, ppms 1.54, 20 ms
                                        // gives a step of 30.8, so x, y and the angle close about
                                        // 10.3% of their gaps.
                                        if (distance < ppms * (ptime - lastTime)) {
                                            x = (c.getX());
                                            y = (c.getY());
                                            angle = c.getAngle();
                                        } else {
                                            x = params.leftMargin + ((double) (c.getX() - params.leftMargin)) / (distance / (ppms * (ptime - lastTime)));
                                            y = params.topMargin + ((double) (c.getY() - params.topMargin)) / (distance / (ppms * (ptime - lastTime)));
                                            angle = map.get(c).getRotation() + (((double)(c.getAngle() - map.get(c).getRotation()))/(distance / (ppms * (ptime - lastTime))));
                                        }
                                        params.setMargins((int)x,(int)y,0,0);
                                        map.get(c).setRotation((int)angle);
                                        if (c.isMostra()) {
                                            // Face index: a value of 52 keeps slot 52, and other
                                            // values wrap modulo 52, so 53 maps to 1 and 104 to 0.
                                            // The identity check avoids setting the same bitmap
                                            // again on every frame.
                                            if (!ViewOffline.this.isTheSame(map.get(c), images.cartas[c.getValor() == 52 ? 52 : c.getValor() % 52]))
                                                map.get(c).setImageBitmap(images.cartas[c.getValor() == 52 ? 52 : c.getValor() % 52]);
                                        } else {
                                            if (!ViewOffline.this.isTheSame(map.get(c), images.carta_fundo))
                                                map.get(c).setImageBitmap(images.carta_fundo);
                                        }
                                    }
                                    // The dragged card is kept on top with its drag margins. Every
                                    // other view is removed and re-added at child index getZ so
                                    // the stacking follows the model.
                                    if (c.isMoving()) {
                                        base.bringChildToFront(map.get(c));
                                        base.updateViewLayout(map.get(c), params);
                                    }else {
                                        base.removeView(map.get(c));
                                        base.addView(map.get(c),c.getZ());
                                    }
                                }
                                // The re-adding above can cover the dragged card, so it is raised
                                // again after the loop.
                                if(cmoving!=null) {
                                    map.get(cmoving).bringToFront();
                                    base.requestLayout();
                                    base.invalidate();
                                }
                                // Takes this frame's elapsed ms off the computer countdown before
                                // releasing the loop thread.
                                ctf-=(ptime-lastTime);
                                lastTime=ptime;
                                pode=true;
                            });
                            while (!pode){
                                try {
                                    Thread.sleep(2);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).start();

                // The rewarded video is preloaded only when the warning preference is on and the
                // user is not a subscriber; the replay offer depends on it having loaded.
                if(prefsAviso&&!prefs.getBoolean("sub",false))
                    loadRewardedVideoAd();

                // When the base height changes, the model gets the new game-area height, minus the
                // banner height.
                base.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    if(view.getHeight()!=oldBottom-oldTop){
                        Log.d("TAGRESIZE","Resizou");
                        game.setHeight(view.getHeight()-adSize.getHeightInPixels(this));
                    }
                });
            });
        }).start());
    }

    /**
     * Queues a reset to a new deal. The loop thread picks it up and posts it to the UI thread;
     * this is called when an interstitial is dismissed.
     */
    public void closeAd(){
        runAfter=()->{
            handler.post(()->{
                game.reset(false);
                bateu=false;
                game.refresh(false);
                ctf=timeToRefresh;
            });
        };
    }

    /**
     * Returns true only if an interstitial was shown. With none loaded, the game is counted as
     * ad-free and, if the last attempt failed, a new load starts; force skips the remote-config
     * skipping rule.
     */
    public boolean showAd(boolean force){
        if(mInterstitialAd==null){
            gamesWithoutAd++;
            if(adFailedLoad)
                requestNewInterstitial();
            return false;
        }
        // Apart from the cases in the comment below, quemBateu != 0 means a computer seat went
        // out. Rule 1 skips while the count is below 2, so such lost games get an ad on every
        // third; rule 2 skips up to 5 of them; rule 3 skips one game of any result after each ad.
        // Any other value never skips.
        long value = FirebaseRemoteConfig.getInstance().getLong("ad_derrota");
        if(!force){
            // 0 never skips the ad; the other values let some games pass without one
            if(value==0) {}
            else if(value==1&&gamesWithoutAd<2&&game.getQuemBateu()!=0){gamesWithoutAd++;return false;}
            else if(value==2&&gamesWithoutAd<5&&game.getQuemBateu()!=0){gamesWithoutAd++;return false;}
            else if(value==3&&gamesWithoutAd==0){gamesWithoutAd++; return false;}
        }
        // A forced show, used on exit, gets an empty callback, so dismissing it neither loads a
        // new ad nor queues a reset through closeAd.
        if(force) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() { });
        }
        mInterstitialAd.show(this);
        gamesWithoutAd=0;
        return true;
    }

    /**
     * Called on the UI thread once a seat goes out. If the user went out, it stores flag b0 and
     * gives the difficulty's chip reward. A background thread then offers a replay when a computer
     * seat won, replay is allowed, and either a rewarded ad is ready or the user subscribes;
     * otherwise it shows the results. Both paths wait 4 s before a dialog appears.
     */
    public void bateu(){
        if(game.getQuemBateu()==0) {
            prefs.edit().putBoolean("b0", true).apply();
            if(MainActivity.user!=null) MainActivity.user.mudaFichas(dificuldade==0?30:(dificuldade==1?15:10));
        }
        new Thread(()->{
            if(game.getQuemBateu()!=0&&game.pode_jogar_novamente&&(rewardedAdLoadou||prefs.getBoolean("sub",false)))
                showPlayAgainDialog(game.getQuemBateu());
            else{
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                saveandContinueDialog(game.getQuemBateu());
            }
        }).start();

    }

    /**
     * Repeating the same deal: subscribers reset(true) right away, while others watch the rewarded
     * video, whose dismiss callback in loadRewardedVideoAd either restarts or records the loss.
     * Continuar records the result without a replay.
     */
    private void showPlayAgainDialog(int player){
        new Thread(()->{
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.post(()->{
                alerta.setTitle("Perdeu!");
                String msg;
                if(!prefs.getBoolean("sub",false))
                    msg="O jogador "+player+" bateu antes que você. Assista a um vídeo e ganhe a chance de jogar novamente com o mesmo baralho.";
                else
                    msg="O jogador "+player+" bateu antes que você. Deseja tentar novamente com o mesmo baralho?";
                alerta.setMessage(msg);
                alerta.setButtonVermelho(prefs.getBoolean("sub",false)?"Repetir":"Assistir",(view)->{
                    if(prefs.getBoolean("sub",false)){
                        game.reset(true);
                        bateu=false;
                        game.refresh(false);
                        ctf=timeToRefresh;
                    }else mRewardedVideoAd.show(this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            rewardou=true;
                        }
                    });
                    alerta.dismiss();
                });
                alerta.setButtonVerde1("Continuar",(view)->{saveandContinueDialog(player); alerta.dismiss();});
                try {
                    alerta.show();
                } catch (Exception ignored) {
                }
            });

        }).start();

    }

    /**
     * Player values above 3 are clamped so they index seat 3. Both counters and the last-30
     * history are updated, and commit writes the totals synchronously on the calling thread, which
     * can be the background thread from bateu. The dialog is built on the UI thread, and only
     * while the activity is not finishing.
     */
    private void saveandContinueDialog(int player){
        if(player>3) player=3;
        vitorias[player]++;
        vitorias2[player]++;
        setResultUltimas30(player==0);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putInt("v0",vitorias2[0]);
        editor.putInt("v1",vitorias2[1]);
        editor.putInt("v2",vitorias2[2]);
        editor.putInt("v3",vitorias2[3]);
        editor.commit();
        tempo=System.currentTimeMillis()-time;
        int quemfoi=player;
        handler.post(()->{
            if(!isFinishing())
                showDialogResult(quemfoi);
            try{
                alerta.reDraw();
            }catch (Exception ignored){}
            try {
                alerta.show();
            }catch (Exception ignored){}
        });
    }

    /**
     * Continuar: a non-subscriber first tries an interstitial, and a reset is queued here only if
     * none was shown, because a shown ad resets through closeAd when dismissed. Sair sets result
     * code 456 once the user has won more than one game this session, finishes, then forces an ad.
     */
    private void showDialogResult(int player){
        alerta.setCancelable(false);
        alerta.setTitle(player==0?"Você bateu!":"Jogador "+player+" bateu!");
        alerta.setMessage(getViewStats(player));
        alerta.setButtonVerde1("Continuar",(view)->{

            if(!prefs.getBoolean("sub",false)){
                if(!showAd(false)) {
                    runAfter=()->{
                        handler.post(()->{
                            game.reset(false);
                            bateu=false;
                            game.refresh(false);
                            ctf=timeToRefresh;
                        });
                    };
                }
            }else{
                runAfter=()->{
                    handler.post(()->{
                        game.reset(false);
                        bateu=false;
                        game.refresh(false);
                        ctf=timeToRefresh;
                    });
                };
            }
            alerta.dismiss();
        });
        alerta.setButtonVermelho("Sair",(view)->{
            if(vitorias[0]>1)
                setResult(456);
            finish();showAd(true);
        });
        try{
            alerta.reDraw();
        }catch (Exception ignored){}
    }

    /**
     * Called after the counters are updated, so the figures include the game just finished. The
     * win percentage uses integer division: 7 of 20 gives 35 and 1 of 3 gives 33.
     */
    private View getViewStats(int player){
        int minhas=vitorias2[0],total=minhas+vitorias2[1]+vitorias2[2]+vitorias2[3];
        int wins_percent=minhas*100/total;
        LinearLayout ls=new LinearLayout(this);
        ls.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        ls.setOrientation(LinearLayout.HORIZONTAL);
        final TextView partida=new TextView(this);
        partida.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1));
        partida.setTypeface(alerta.font);
        partida.setTextSize(alerta.text_message_size);
        partida.setGravity(Gravity.CENTER);
        partida.setText(Html.fromHtml("<b>Parcial:<br>Você: "+vitorias[0]+"</b>"+
                "<br>Jogador 1: "+vitorias[1]+"<br>Jogador 2: "+vitorias[2]+"<br>Jogador 3: "+vitorias[3]));
        final TextView total_view=new TextView(this);
        total_view.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1));
        total_view.setTypeface(alerta.font);
        total_view.setTextSize(alerta.text_message_size);
        total_view.setGravity(Gravity.CENTER);
        total_view.setText(Html.fromHtml("<b>Total:<br>Você: "+vitorias2[0]+"</b>"+
                "<br>Jogador 1: "+vitorias2[1]+"<br>Jogador 2: "+vitorias2[2]+"<br>Jogador 3: "+vitorias2[3]));
        ls.addView(partida);
        ls.addView(total_view);

        // This local base shadows the activity's base field inside this method.
        final LinearLayout base=new LinearLayout(this),bandeira=new LinearLayout(this);
        base.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        base.setOrientation(LinearLayout.VERTICAL);
        // The history strip is width/60 tall, padded by width/8 on each side, with width/40 of
        // space below it.
        bandeira.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,width/60));
        bandeira.setPadding(width/8,0,width/8,0);
        ((LinearLayout.LayoutParams)bandeira.getLayoutParams()).setMargins(0,0,0,width/40);
        bandeira.setOrientation(LinearLayout.HORIZONTAL);
        // The 30 cells are drawn oldest first, so index 29 is on the left and the latest game on
        // the right; green marks a win and red a loss. Twenty-nine 1 px separators fall between
        // them.
        for(int i=0;i<ultimos_30.length;i++){
            final LinearLayout cell=new LinearLayout(this);
            cell.setBackgroundColor(ultimos_30[ultimos_30.length-i-1]?Color.rgb(0,166,81):Color.rgb(237,28,36));
            cell.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1));
            cell.setOrientation(LinearLayout.VERTICAL);
            bandeira.addView(cell);
            if(i!=ultimos_30.length-1){
                final LinearLayout separator=new LinearLayout(this);
                separator.setOrientation(LinearLayout.VERTICAL);
                separator.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
                bandeira.addView(separator);
            }
        }
        base.addView(bandeira);
        base.addView(ls);
        final TextView endtext=new TextView(this);
        endtext.setTextSize(alerta.text_message_size);
        endtext.setTypeface(alerta.font);
        endtext.setGravity(Gravity.CENTER);
        endtext.setText(Html.fromHtml("<br>Você venceu <b>"+wins_percent+"%</b> das partidas."));
        base.addView(endtext);
        // The reward stack and amount appear only when the user went out and a user object exists,
        // matching the chips given in bateu.
        if(player==0&&MainActivity.user!=null){
            final LinearLayout fichas=new LinearLayout(this);
            fichas.setOrientation(LinearLayout.VERTICAL);
            fichas.setPadding(0,20,0,0);
            fichas.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            fichas.setGravity(Gravity.CENTER);
            base.addView(fichas);

            final Pilha pilha=new Pilha(images,this);
            pilha.set(dificuldade==0?30:(dificuldade==1?15:10));
            fichas.addView(pilha.getView());

            final TextView text=new TextView(this);
            text.setTypeface(alerta.font);
            text.setText(Html.fromHtml("<b>+ $"+(dificuldade==0?30:(dificuldade==1?15:10))+"</b>"));
            text.setGravity(Gravity.CENTER_HORIZONTAL);
            fichas.addView(text);


        }
        Bundle bundle=new Bundle();
        // Milestone events fire when the lifetime win count equals 1, 5, 15, 50, 200 or 1000 as
        // this dialog is built.
        switch (vitorias2[0]){
            case 1: mFirebaseAnalytics.logEvent("vitorias_1",bundle); break;
            case 5: mFirebaseAnalytics.logEvent("vitorias_5",bundle); break;
            case 15: mFirebaseAnalytics.logEvent("vitorias_15",bundle); break;
            case 50: mFirebaseAnalytics.logEvent("vitorias_50",bundle); break;
            case 200: mFirebaseAnalytics.logEvent("vitorias_200",bundle); break;
            case 1000: mFirebaseAnalytics.logEvent("vitorias_1000",bundle); break;
        }
        return base;
    }

    /**
     * Runs only when cassino_salvo is 0, mapping saved indexes to table, background and card-back
     * drawables. A stored index outside a switch leaves that field unchanged, which is 0 on the
     * first call.
     */
    public void getPrefsR(){
        if(prefs.getInt("cassino_salvo",0)==0){
        switch(prefs.getInt("mesa_salva",0)){
            case 0: mesa=R.drawable.classicm1;break;
            case 1: mesa=R.drawable.classicm2;break;
            case 2: mesa=R.drawable.classicm3;break;
        }
        switch(prefs.getInt("fundo_salvo",0)){
            case 0: fundo=R.drawable.classicf1;break;
            case 1: fundo=R.drawable.classicf2;break;
            case 2: fundo=R.drawable.classicf3;break;

        }
        switch(prefs.getInt("fcarta_salva",0)){
            case 0: fundo_carta=R.drawable.classicc1a;break;
            case 1: fundo_carta=R.drawable.classicc1b;break;
            case 2: fundo_carta=R.drawable.classicc1c;break;
            case 3: fundo_carta=R.drawable.classicc2a;break;
            case 4: fundo_carta=R.drawable.classicc2b;break;
            case 5: fundo_carta=R.drawable.classicc2c;break;
            case 6: fundo_carta=R.drawable.classicc3a;break;
            case 7: fundo_carta=R.drawable.classicc3b;break;
            case 8: fundo_carta=R.drawable.classicc3c;break;
        }
        }
    }

    /**
     * GameView calls these; playback is posted to the UI thread, and the null checks skip players
     * that onDestroy has already released.
     */
    private Runnable run_pesca(){
    return ()->{
        handler.post(()->{
            if(media_pesca!=null)
            media_pesca.start();
        });
    };
}

    private Runnable run_descarta(){
        return ()->{
            handler.post(()->{
                if(media_descarta!=null)
                    media_descarta.start();
            });
        };
    }

    /**
     * Besides playing the shuffle sound, it stamps the start time that saveandContinueDialog uses
     * to compute tempo.
     */
    private Runnable run_distribui(){
        return ()->{
            handler.post(()->{
                time=System.currentTimeMillis();
                if(media_distribui!=null)
                    media_distribui.start();
            });

        };
    }

    /**
     * Asks for confirmation, using alerta if it exists and a plain AlertDialog otherwise, because
     * alerta is built only after the first layout. Non-subscribers get a forced interstitial after
     * finish.
     */
    @Override
    public void onBackPressed() {
        if(!isFinishing()) {
            if(alerta!=null) {
                alerta.setTitle("Sair?");
                alerta.setMessage("Deseja realmente sair");
                alerta.setButtonVermelho("Sair",(view)->{
                    ViewOffline.isOpenned=false;
                    alerta.dismiss();
                    finish();
                    if(!subs)
                        showAd(true);
                });
                alerta.setButtonVerde1("Ficar",(view)->alerta.dismiss());
                try {
                    alerta.reDraw();
                } catch (Exception e) {}
                alerta.show();
            }else{
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                builder.setTitle("Deseja realmente sair?");
                builder.setPositiveButton("Sair", (dialogInterface, i) -> {
                    ViewOffline.isOpenned=false;
                    finish();
                    if(!subs)
                        showAd(true);
                });
                builder.setNegativeButton("Ficar",null);
                builder.show();
            }

        }
    }

    /**
     * Returns false when the view has no drawable, compares Bitmap identity for a BitmapDrawable,
     * and returns true for any other drawable type.
     */
    private boolean isTheSame(ImageView v,Bitmap b){
        Drawable drawable=v.getDrawable();
        boolean hasImage = (drawable != null);

        if (hasImage && (drawable instanceof BitmapDrawable)) {
            hasImage = ((BitmapDrawable)drawable).getBitmap() == b;
        }

        return hasImage;
    }

    /**
     * Reads keys bool30ultimas_0 to bool30ultimas_29; a missing key counts as false, so it is
     * drawn as a loss.
     */
    private void loadUltimas30(){
        for(int i=0;i<ultimos_30.length;i++)
            ultimos_30[i]=prefs.getBoolean(str30+"_"+i,false);
    }

    private void storeUltimas(){
        SharedPreferences.Editor editor=prefs.edit();
        for(int i=0;i<ultimos_30.length;i++)
            editor.putBoolean(str30+"_"+i,ultimos_30[i]);
        editor.apply();
    }

    /**
     * Shifts each entry one slot older, dropping index 29, then puts the newest result at index 0
     * and saves all 30 keys.
     */
    private void setResultUltimas30(boolean won){
        for(int i=ultimos_30.length-1;i>0;i--)
            ultimos_30[i]=ultimos_30[i-1];
        ultimos_30[0]=won;
        storeUltimas();
    }

    /**
     * The load is asynchronous, so both flags are cleared at the end of this call, before any
     * callback can set rewardedAdLoadou. On dismissal with no reward the loss is recorded; with
     * the reward the same deck restarts; then the next video is preloaded.
     */
    private void loadRewardedVideoAd() {
        RewardedAd.load(this,"ca-app-pub-0000000000000000/0000000002",
                new AdRequest.Builder().build(), new RewardedAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mRewardedVideoAd=null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        mRewardedVideoAd=ad;
                        rewardedAdLoadou=true;
                        mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override public void onAdDismissedFullScreenContent(){
                                mRewardedVideoAd=null;
                                if(!rewardou)
                                    saveandContinueDialog(game.getQuemBateu());
                                else{
                                    game.reset(true);
                                    bateu=false;
                                    game.refresh(false);
                                    ctf=timeToRefresh;
                                }
                                loadRewardedVideoAd();
                            }
                        });
                    }
                });
        rewardou=false;
        rewardedAdLoadou=false;
    }

    @Override
    public void onResume() {
        isOpenned=true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isOpenned=false;
        super.onPause();
    }

    /**
     * Stops the loop thread, then releases and nulls the players so that any sound callbacks still
     * posted do nothing.
     */
    @Override
    protected void onDestroy() {
        isRunning=false;
        media_distribui.release();
        media_distribui=null;
        media_descarta.release();
        media_descarta=null;
        media_pesca.release();
        media_pesca=null;
        ViewOffline.isOpenned=false;
        super.onDestroy();
    }

    /**
     * A loaded ad is stored with callbacks. Once shown, the field is cleared so the same ad is not
     * shown again; dismissal loads the next one and queues a new deal; a failure to show makes
     * showAd retry the load.
     */
    private void requestNewInterstitial(){
        InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000003",
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd=interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override public void onAdDismissedFullScreenContent(){
                                    requestNewInterstitial();
                                    closeAd();
                                }
                                @Override public void onAdFailedToShowFullScreenContent(AdError ae){
                                    adFailedLoad=true;
                                }
                                @Override public void onAdShowedFullScreenContent(){mInterstitialAd=null;}
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd=null;
                        adFailedLoad=true;
                    }
                });
    }

    /**
     * Converts the screen width from pixels to dp (1080 px at density 2.75 gives 392 dp) and asks
     * for the anchored adaptive banner size for that width.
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
     * Sets the adaptive size on the banner and starts loading it; this is called only for
     * non-subscribers.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
}
