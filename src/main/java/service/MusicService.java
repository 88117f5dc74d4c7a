/*
 * Plays looping background music and short effect sounds for the app, switching between a menu
 * track and an in-game track. onCreate reads the "sound" and "music" volume preferences as
 * percentages, prepares both MediaPlayers and loads every effect into a SoundPool. It then
 * publishes one playback callback per effect through static fields of MainActivity. A background
 * thread polls every 16 ms and shares index, the volume fields and the players with those
 * callbacks and with onDestroy. Effects and music play only while the app's process lifecycle is
 * at least STARTED.
 */
package service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.selvitor.pife.MainActivity;
import com.selvitor.pife.R;
import com.selvitor.pife.ViewOffline;
import com.selvitor.pife.ViewOnline;

public class MusicService extends Service {

    /**
     * mPlayer holds the menu track and mPlayerGame the in-game track; either stays null if
     * MediaPlayer.create fails, which is why the polling loop and onDestroy check them first.
     */
    MediaPlayer mPlayer, mPlayerGame;
    SoundPool soundPool;
    /**
     * Built with no looper argument inside onCreate, so it posts to the thread that runs onCreate,
     * the main thread.
     */
    Handler handler;

    private final IBinder mBinder = new ServiceBinder();
    private SharedPreferences prefs;
    /**
     * 0 selects the menu track and 1 the game track; only the polling loop writes it, through
     * setPlayer, and reads it.
     */
    private int index = 0;

    /**
     * Sample ids returned by SoundPool.load, except idTicTacStream, which holds the stream id of
     * the looping tic-tac, with -1 meaning none is playing.
     */
    private int idPesca, idDescarta, idAddMao, idRemoveMao, idClickIn, idClickOut, idDistribui, idBate, idBell, idTicTac, idTicTacStream,
            idFichasIn, idFichasOut, idPostAposta,idFichasEmpilha,idPlop;

    /**
     * Percentages divided by 100 to get the 0..1 gain the players take, e.g. the default sound of
     * 25 plays at 0.25; onCreate replaces these values from preferences.
     */
    private int sound = 100;
    private int music = 100;

    /**
     * Each flag turns true when the load listener reports its sample, and each callback skips its
     * sound until then, because SoundPool decodes asynchronously.
     */
    private boolean isPescaLoaded = false,isDescartaLoaded = false,isAddLoaded = false,isRemoveLoaded = false,isClickInLoaded = false
            ,isClickOutLoaded = false,isDistribuiLoaded = false,isBateLoaded = false,isBellLoaded = false,
            isTicTacLoaded = false,isFichasInLoaded = false,isFichasOutLoaded = false,isPostApostaLoaded = false,isFichasEmpilhaLoaded = false,isPlopLoaded = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns ServiceBinder, so a client in the same process can call getService and use this
        // instance directly.
        return mBinder;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // The polling loop rereads this same preferences file on every pass, so a new value
        // written elsewhere takes effect within about 16 ms.
        prefs = getApplicationContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
        sound = prefs.getInt("sound", 25);
        music = prefs.getInt("music",50);
        handler = new Handler();

        // create returns null on failure, hence the null checks that follow.
        mPlayer = MediaPlayer.create(this, R.raw.musicamenu);
        mPlayerGame = MediaPlayer.create(this, R.raw.music_in_game);
        if (mPlayer != null) {
            mPlayer.setLooping(true);
            mPlayer.setVolume(music/100f, music/100f);

        }
        if (mPlayerGame != null) {
            mPlayerGame.setLooping(true);
            // The game track starts at half the menu gain: music 50 gives 0.5 for the menu and
            // 0.25 in game.
            mPlayerGame.setVolume(music/200f, music/200f);

        }

        // Allows up to 10 effect streams at once, on the music audio stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        // The listener maps each finished sample id back to its flag; an id that matches no branch
        // is ignored.
        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {

            if(sampleId==idDescarta){
                isDescartaLoaded =true;
            }else if(sampleId==idAddMao){
                isAddLoaded=true;
            }else if(sampleId==idPesca){
                isPescaLoaded=true;
            }else if(sampleId==idClickIn){
                isClickInLoaded=true;
            }else if(sampleId==idClickOut){
                isClickOutLoaded=true;
            }else if(sampleId==idRemoveMao){
                isRemoveLoaded=true;
            }else if(sampleId==idDistribui){
                isDistribuiLoaded=true;
            }else if(sampleId==idBate){
                isBateLoaded=true;
            }else if(sampleId==idBell){
                isBellLoaded=true;
            }else if(sampleId==idTicTac){
                isTicTacLoaded=true;
            }else if(sampleId==idFichasIn){
                isFichasInLoaded=true;
            }else if(sampleId==idFichasOut){
                isFichasOutLoaded=true;
            }else if(sampleId==idFichasEmpilha){
                isFichasEmpilhaLoaded=true;
            }else if(sampleId==idPostAposta){
                isPostApostaLoaded=true;
            }
            else if(sampleId==idPlop){
                isPlopLoaded=true;
            }


        });
        // Each load returns a sample id at once while decoding continues in the background; the 1
        // is the priority argument.
        idPesca = soundPool.load(this, R.raw.pescando, 1);
        idDescarta = soundPool.load(this, R.raw.descartando, 1);
        idAddMao = soundPool.load(this, R.raw.mao_in, 1);
        idRemoveMao = soundPool.load(this, R.raw.mao_out, 1);
        idClickIn = soundPool.load(this, R.raw.click_in, 1);
        idClickOut = soundPool.load(this, R.raw.click_out, 1);
        idDistribui = soundPool.load(this, R.raw.embaralhando, 1);
        idBate = soundPool.load(this, R.raw.batendo, 1);
        idBell = soundPool.load(this, R.raw.bell, 1);
        idTicTac = soundPool.load(this, R.raw.tictac, 1);
        idFichasEmpilha = soundPool.load(this, R.raw.fichas_empilhando, 1);
        idFichasIn = soundPool.load(this, R.raw.fichas_in, 1);
        idFichasOut = soundPool.load(this, R.raw.fichas_out, 1);
        idPostAposta = soundPool.load(this, R.raw.post_aposta, 1);
        idPlop = soundPool.load(this, R.raw.plop, 1);

        // Each hook reads sound when it plays, so volume changes apply without rebuilding it; the
        // final argument is the rate, and 1.5 plays the click faster and higher.
        MainActivity.RUN_CLICK_IN = () -> {
            // STARTED or later means an activity of the app is started; otherwise the sound is
            // dropped, not queued.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && isClickInLoaded) {
                // Arguments are left gain, right gain, priority 1, loop 0 (play once) and rate.
                soundPool.play(idClickIn, sound / 100f, sound / 100f, 1, 0, 1.5f);
            }
        };

        MainActivity.RUN_CLICK_OUT = () -> {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && isClickOutLoaded) {
                soundPool.play(idClickOut, sound / 100f, sound / 100f, 1, 0, 1f);
            }
        };

        MainActivity.RUN_DESCARTA = () -> {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && isDescartaLoaded) {
                soundPool.play(idDescarta, sound / 100f, sound / 100f, 1, 0, 1f);
            }
        };
        MainActivity.RUN_PESCA = () -> {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && isPescaLoaded) {
                soundPool.play(idPesca, sound / 100f, sound / 100f, 1, 0, 1f);
            }
        };
        MainActivity.RUN_SOLTA_CARTA = () -> {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && isRemoveLoaded) {
                soundPool.play(idRemoveMao, sound / 100f, sound / 100f, 1, 0, 1f);
            }
        };
        MainActivity.RUN_PEGA_CARTA = () -> {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && isAddLoaded) {
                soundPool.play(idAddMao, sound / 100f, sound / 100f, 1, 0, 1f);
            }
        };
        MainActivity.RUN_DISTRIBUI = () -> {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && isDistribuiLoaded) {
                soundPool.play(idDistribui, sound / 100f, sound / 100f, 1, 0, 1f);
            }
        };
        MainActivity.RUN_BATE = () -> {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && isBateLoaded) {
                soundPool.play(idBate, sound / 100f, sound / 100f, 1, 0, 1f);
            }
        };
        MainActivity.RUN_BELL = () -> {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && isBellLoaded) {
                // The bell uses half the effect gain: sound 25 gives 0.125.
                soundPool.play(idBell, sound / 200f, sound / 200f, 1, 0, 1f);
            }
        };
        MainActivity.RUN_FICHAS_EMPILHA = () -> {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && isFichasEmpilhaLoaded) {
                soundPool.play(idFichasEmpilha, sound / 100f, sound / 100f, 1, 0, 1f);
            }
        };
        MainActivity.RUN_FICHAS_IN = () -> {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && isFichasInLoaded) {
                soundPool.play(idFichasIn, sound / 100f, sound / 100f, 1, 0, 1f);
            }
        };
        MainActivity.RUN_FICHAS_OUT = () -> {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && isFichasOutLoaded) {
                // Rate 0.7 plays this sample slower and lower.
                soundPool.play(idFichasOut, sound / 100f, sound / 100f, 1, 0, 0.7f);
            }
        };
        MainActivity.RUN_POST_APOSTA = () -> {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && isPostApostaLoaded) {
                // Playback is posted to the handler's thread, so it happens later on that thread
                // rather than on the thread that called the hook.
                handler.post(()->{
                    soundPool.play(idPostAposta, sound / 100f, sound / 100f, 1, 0, 1f);
                });

            }
        };

        MainActivity.RUN_PLOP = () -> {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && isPlopLoaded) {
                handler.post(()->{
                    soundPool.play(idPlop, sound / 100f, sound / 100f, 1, 0, 1f);
                });

            }
        };

        // Started last, so the loop finds the players, preferences and soundPool already set.
        audioThread.start();
    }
    // Polls every 16 ms: picks menu or game music, loops the tic-tac sound and follows the volume preferences.
    Thread audioThread = new Thread(()-> {

               // Exits after the current pass once onDestroy clears runT.
               while (this.runT) {

                   // Either game view being open selects the game track; index is changed only on
                   // a transition, not on every pass.
                   if (ViewOffline.isOpenned || ViewOnline.isOpenned){
                       if(index==0){
                           setPlayer(1);
                       }

                   }else{
                       if(index==1){
                           setPlayer(0);
                       }

                   }
                   try {
                       Thread.sleep(16);
                   } catch (InterruptedException e) {
                       e.printStackTrace();
                   }
                   // Loop value -1 repeats the tic-tac until stop. idTicTacStream starts at 0, not
                   // -1, so the flag must be seen off once, which stops stream 0 and sets -1,
                   // before the tic-tac can start.
                   if (MainActivity.RUN_TIC_TAC) {
                       if (idTicTacStream == -1) {
                           idTicTacStream = soundPool.play(idTicTac, sound / 100f, sound / 100f, 1, -1, 1f);
                       }
                   } else {
                       if (idTicTacStream != -1) {
                           soundPool.stop(idTicTacStream);
                           idTicTacStream = -1;
                       }
                   }
                   // Effect hooks pick up the new sound value on their next call.
                   if (prefs.getInt("sound", 25) != sound) {
                       sound = prefs.getInt("sound", 25);
                   }
                   if (prefs.getInt("music", 50) != music) {
                       music = prefs.getInt("music", 50);
                       // After a change the game track plays at a third of the menu gain, e.g.
                       // music 60 gives 0.2 against 0.6.
                       if (mPlayerGame != null)
                           mPlayerGame.setVolume(music / 300f, music / 300f);
                       if (mPlayer != null)
                           mPlayer.setVolume(music / 100f, music / 100f);
                   }

                   // Music is started or paused here only when both players exist.
                   if (mPlayerGame != null && mPlayer != null) {
                       // Any exception from the player calls is swallowed, so the loop keeps
                       // polling.
                       try {
                           // A process state of exactly CREATED means no activity of the app is
                           // started, so whichever track is playing is paused.
                           if ((mPlayerGame.isPlaying() || mPlayer.isPlaying()) &&
                                   ProcessLifecycleOwner.get().getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
                               if (mPlayer.isPlaying()) {
                                   mPlayer.pause();
                               }
                               if (mPlayerGame.isPlaying()) {
                                   mPlayerGame.pause();
                               }
                           } else {
                               if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {

                                   // At most one action per pass: switching from game to menu
                                   // starts the menu track on one pass and pauses the game track
                                   // about 16 ms later.
                                   if (index == 0 && !mPlayer.isPlaying()) {
                                       mPlayer.start();
                                   } else if (index == 0 && mPlayerGame.isPlaying()) {
                                       mPlayerGame.pause();
                                   } else if (index == 1 && !mPlayerGame.isPlaying()) {
                                       mPlayerGame.start();
                                   } else if (index == 1 && mPlayer.isPlaying()) {
                                       mPlayer.pause();
                                   }

                               }
                           }
                       } catch (Exception ignored) {
                       }
                   }
               }


    });

    public class ServiceBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed while started.
        mPlayer.start();
        return START_STICKY;
    }

    public void setPlayer(int index) {
        // Only records the choice; the polling loop starts and pauses the players to match it.
        this.index=index;
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        // The finally clears each reference even if stop or release throws.
        if (mPlayer != null) {
            try {
                mPlayer.stop();
                mPlayer.release();
            } finally {
                mPlayer = null;
            }
        }

        if (mPlayerGame != null) {
            try {
                mPlayerGame.stop();
                mPlayerGame.release();
            } finally {
                mPlayerGame = null;
            }
        }
        // Stops the polling loop after its current pass, then frees every loaded sample with the
        // pool.
        runT = false;
        soundPool.release();

    }
    /**
     * Written by onDestroy and read by the polling thread; volatile makes that write visible
     * across threads.
     */
    volatile boolean runT = true;

}
