package com.selvitor.pife;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import service.MusicService;

/** The Android host's part that Robolectric leaves to its caller: the manifest's provider, media that plays, a service that binds, a running main looper. */
public class Host {
    static ServiceController<MusicService> music;

    public static void prepare() {
        // Each test is a new process: no game screen is open, the process owner (statics kept between tests) has no started
        // activity, and Android creates the declared ProcessLifecycleOwnerInitializer. MusicService plays only while it is STARTED.
        ViewOffline.isOpenned = ViewOnline.isOpenned = false;
        LifecycleOwner process = ProcessLifecycleOwner.get();
        // Both counters at zero with pause and stop marked as sent is the state with no started
        // activity, so the next activity start dispatches ON_START again.
        ReflectionHelpers.setField(process, "mStartedCounter", 0);
        ReflectionHelpers.setField(process, "mResumedCounter", 0);
        ReflectionHelpers.setField(process, "mPauseSent", true);
        ReflectionHelpers.setField(process, "mStopSent", true);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.selvitor.pife.lifecycle-process");
        // Tracks outlast a test: each time a looping track ends, Robolectric's player queues twice the events it had.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // The service is only created. The binder from its onBind is handed to every bindService
        // for MusicService.
        music = Robolectric.buildService(MusicService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), music.get().onBind(null));
    }

    public static void stop() {
        // Null when prepare has not run.
        if (music != null) music.destroy();
    }

    /** Runs the main looper until the condition holds or the time runs out; the app's threads post to it and wait. */
    public static boolean run(long ms, BooleanSupplier until) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Idling runs whatever the app's threads posted since the last pass, so the check
            // right after it sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (until.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure, without a last check.
                return false;
            }
        }
        // One last check, so a condition that turned true during the final sleep still counts.
        return until.getAsBoolean();
    }
}
