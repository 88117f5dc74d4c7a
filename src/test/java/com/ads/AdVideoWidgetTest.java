/*
 * Drives VAST video ads and the floating icon widget through the SDK's public calls against a
 * local AdServer, and checks both what appears on screen and which requests reach the server.
 * setUp turns on Wi-Fi, starts the server, points the SDK at it, initialises the SDK and builds a
 * plain host activity; tearDown drains tracked events while the server still answers, then stops
 * it. play() loads, shows and opens a video ad and hands back its player, and at() moves playback
 * so the SDK's periodic check sees the new position; showWidget() does the same job for the icon.
 * Assertions read the Recorder's callback list and server.requests, waited on by a local await
 * that also advances the looper's clock.
 */
package com.ads;

import static org.junit.Assert.*;
import static com.ads.AdTestHost.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.ads.server.AdServer;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

/** VAST video and the floating icon widget against the stand-in ad server, through the SDK's public calls. */
@RunWith(RobolectricTestRunner.class)
public class AdVideoWidgetTest {
    private Application app;
    private AdServer server;
    private ActivityController<Activity> host;
    /**
     * JUnit builds a new instance for each test, so every test starts with a fresh recorder: ad
     * holds the prepared ad passed to the load callback, and list holds the callback names in the
     * order they arrived.
     */
    private final AdSdkFullscreenTest.Recorder events = new AdSdkFullscreenTest.Recorder();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before ApSdk.init, so the SDK already has the server's address and a Wi-Fi network
        // when it initialises.
        server = startServer(app);
        ApSdk.init(app, "key-1", "app-1");
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        // Runs before server.stop() so queued tracking events can still be delivered; any that
        // remain are then deleted and are not retried in front of the next test's events.
        drainTracking();
        server.stop();
    }

    /**
     * Each pass moves the main looper's clock forward by 10 ms, where AdTestHost.await only runs
     * tasks that are already due, so delayed posts such as the half-second position checks get to
     * run; after at most 1000 passes (about 10 s of sleep and 10 s of looper time) it asserts the
     * condition.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean tracked(String request) {
        // Requests are recorded as strings that begin with the method and path, so a prefix such
        // as "GET /track?vast=impression" matches that request whatever query parameters follow
        // it.
        return server.requests.stream().anyMatch(r -> r.startsWith(request));
    }

    /** Loads the VAST ad, shows it and starts its ApActivity; the player in it. */
    private VastVideoView play() throws Exception {
        ApVideo video = new ApVideo(host.get());
        video.setEventsListener(events);
        video.load();
        // Loading happens asynchronously; once the listener has stored an ad, onLoaded has fired.
        await(() -> events.ad != null);
        // Both the ad call and the media download must have reached the server before the ad
        // counts as loaded.
        assertTrue(tracked("POST /Vast/vastadcall.php") && tracked("GET /media/video.mp4"));
        events.ad.show();
        // show() only asks for an activity; Robolectric records the intent, and the test has to
        // build and set up the ApActivity from it itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ApActivity shown = Robolectric.buildActivity(ApActivity.class, intent).setup().get();
        await(() -> events.list.contains("opened"));
        VastVideoView player = find(shown.getWindow().getDecorView(), VastVideoView.class);
        // With 1000 ms of duration the quartile times are 250, 500 and 750 ms, and the tests'
        // progress text and lifetime figures are worked out from this value.
        shadowOf(player.videoView).setDuration(1000); // as the media player finds it
        String file = shadowOf(player.videoView).getVideoURIString();
        // The player is given a downloaded local file rather than the server URL: a file URI
        // ending in .mp4 whose file is not empty.
        assertTrue(file, file.endsWith(".mp4") && new File(android.net.Uri.parse(file).getPath()).length() > 0);
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());
        await(() -> tracked("GET /track?vast=impression"));
        return player;
    }

    /** The player reaches the given position; the SDK looks at it every half second. */
    private static void at(VastVideoView player, int millis) {
        // On the shadow, seekTo sets the position that the SDK reads when it checks.
        player.videoView.seekTo(millis);
        // Half a second of looper time lets exactly one of the SDK's position checks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as on a device, the player's damaged icons decode to null
    public void vastVideoPlaysWithItsProgressIsSkippedAndItsEndCardRunsItsCommand() throws Exception {
        VastVideoView player = play();
        at(player, 0);
        assertEquals("01s", player.progressText.getText().toString());
        at(player, 300); // polled positions pass the quartile times (250, 500, 750) rather than meet them
        // Remaining time is 1000 - 300 = 700 ms and shows as "00s", while at 0 the 1000 ms showed
        // "01s", so the text counts whole seconds rounded down.
        assertEquals("00s", player.progressText.getText().toString());
        assertFalse(player.skipButton.isEnabled()); // skip offset 0.5 s
        at(player, 600);
        assertTrue(player.skipButton.isEnabled());
        // Reaching 900 ms moves past the third quartile at 750 ms, so all three quartile events
        // are recorded before the skip.
        at(player, 900);

        // Skipping leads to the end card rather than closing the ad, and the following asserts
        // check that the card shows and the video is hidden.
        player.skipButton.performClick();
        await(() -> tracked("GET /track?vast=endcard")); // the end card's impression
        MraidWebView card = find(player, MraidWebView.class);
        // The end card's HTML is loaded from data and refers to its image by the server's URL.
        assertTrue(shadowOf(card).getLastLoadDataWithBaseURL().data.contains(server.url() + "/media/banner.png"));
        assertEquals(View.GONE, player.videoView.getVisibility());

        // The touch comes before the navigation, as a user's tap would; shouldOverrideUrlLoading
        // returning true means the web view does not load the landing page itself, and the SDK
        // opens it in an ACTION_VIEW intent instead.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(shadowOf(card).getWebViewClient().shouldOverrideUrlLoading(card, server.url() + "/media/landing.html"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url() + "/media/landing.html", opened.getDataString());
        await(() -> events.list.contains("left"));
        // The ad stays open after the click-through, so no "closed" callback follows "left".
        assertEquals(Arrays.asList("loaded", "opened", "clicked", "left"), events.list);

        // the quartiles and the end card's click go with the video's lifetime events
        await(() -> tracked("POST /Vast/lifetimeevents.php"));
        // The JSON body of the first lifetime-events request, which holds a count for each event
        // and the duration.
        String lifetime = server.requests.stream().filter(r -> r.startsWith("POST /Vast/lifetimeevents.php")).findFirst().get();
        for (String event : new String[]{"firstQuartile", "midpoint", "thirdQuartile", "endcardOpen", "impression"}) {
            assertTrue(lifetime, lifetime.contains("\"" + event + "\":1"));
        }
        // The duration reported is the 1000 ms that play() gave the shadow video view.
        assertTrue(lifetime, lifetime.contains("\"adduration\":1000"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as on a device, the player's damaged icons decode to null
    public void muteTogglePauseAndATapOnTheVideoOpenItsClickThrough() throws Exception {
        VastVideoView player = play();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The controls view toggles mute on STREAM_MUSIC through AudioManager, and a second click
        // turns it back off.
        player.controls.performClick();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        player.controls.performClick();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        // The first ImageButton found in the player's tree is taken to be the play/pause button.
        View playPause = find(player, ImageButton.class);
        playPause.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player.videoView).getCurrentVideoState());
        playPause.performClick();
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());

        // A tap on the video surface itself opens the click-through page, with the same callbacks
        // as a click on the end card.
        player.videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(server.url() + "/media/landing.html", shadowOf(app).getNextStartedActivity().getDataString());
        await(() -> events.list.contains("left") && tracked("GET /track?vast=click"));
        assertEquals(Arrays.asList("loaded", "opened", "clicked", "left"), events.list);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCompletedVideoShowsItsEndCardAndClosesFromItsButton() throws Exception {
        VastVideoView player = play();
        at(player, 1000);
        // The completion listener the player registered is called directly, as the media player
        // would call it at the end of playback.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        await(() -> tracked("GET /track?vast=endcard"));
        // The close button is taken to be the player's last child, so it has to be added after the
        // end card.
        View close = player.getChildAt(player.getChildCount() - 1);
        assertTrue(find(player, MraidWebView.class).isShown() && close.isShown());
        close.performClick();
        await(() -> events.list.contains("closed"));
        // Closing without a click gives no "clicked" or "left" between "opened" and "closed".
        assertEquals(Arrays.asList("loaded", "opened", "closed"), events.list);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPlaybackErrorEndsTheVideoWithItsEndCard() throws Exception {
        VastVideoView player = play();
        // Returning true from onError means the player handled the error, and it goes on to the
        // end card just as a completed video does.
        assertTrue(shadowOf(player.videoView).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        await(() -> tracked("GET /track?vast=endcard"));
        assertTrue(find(player, MraidWebView.class).isShown());
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        // Every event in a gesture carries the same down time, so DOWN, MOVE and UP are read as
        // one gesture, while the event time is the current uptime.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setLocation(x, y);
        view.dispatchTouchEvent(event);
    }

    private AdSession showWidget() throws Exception {
        // Cleared so the await below waits for this widget's own ad rather than an earlier one.
        events.ad = null;
        ApWidget widget = new ApWidget(host.get());
        widget.setEventsListener(events);
        widget.load();
        await(() -> events.ad != null);
        events.ad.show();
        // Lets the posted add to the window manager run, so the icon view is attached before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(widget.session.adView, widget.session.windowManagerHolder.currentView);
        assertTrue(widget.session.adView.isAttachedToWindow());
        return widget.session;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the icon's pixels, as on a device
    public void widgetIconIsDraggedAndGoesWithTheActivity() throws Exception {
        AdSession session = showWidget();
        assertEquals("an opaque icon and reveal colour", 0xFF, Color.alpha(session.adView.getAverageColor()));
        // The holder's live params object, so the drag's updates to x and y show through this
        // reference.
        WindowManager.LayoutParams place = session.windowManagerHolder.layoutParams;
        int x = place.x, y = place.y;
        long down = SystemClock.uptimeMillis();
        touch(session.adView, down, MotionEvent.ACTION_DOWN, x + 10, y + 10);
        touch(session.adView, down, MotionEvent.ACTION_MOVE, x + 110, y + 60);
        touch(session.adView, down, MotionEvent.ACTION_UP, x + 110, y + 60);
        // A drag from (x+10, y+10) to (x+110, y+60) moves the icon by 100 and 50, checked to
        // within 10 pixels.
        assertEquals(x + 100, place.x, 10);
        assertEquals(y + 50, place.y, 10);
        assertTrue(session.adView.isAttachedToWindow());

        // Finishing the host activity takes the floating icon out of the window.
        host.pause().stop().destroy();
        assertNull(session.windowManagerHolder.currentView);
        assertFalse(session.adView.isAttachedToWindow());
    }

    @Test
    @Config(qualifiers = "xhdpi") // sizes in pixels differ from dp
    public void tapOnTheWidgetIconRevealsItsAd() throws Exception {
        AdSession session = showWidget();
        WindowManager.LayoutParams place = session.windowManagerHolder.layoutParams;
        long down = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, with no MOVE between them, count as a tap rather
        // than a drag.
        touch(session.adView, down, MotionEvent.ACTION_DOWN, place.x + 10, place.y + 10);
        touch(session.adView, down, MotionEvent.ACTION_UP, place.x + 10, place.y + 10);
        await(() -> events.list.contains("opened"));
        // Once the ad opens, the icon leaves the window and the banner takes its place.
        assertNull(session.windowManagerHolder.currentView);

        // the icon's colour spreads from where it was, then the banner shows
        View content = host.get().getWindow().getDecorView();
        CloseButton banner = find(content, CloseButton.class);
        assertNotNull(find(banner, TypeOneView.class));
        assertEquals(640, banner.getLayoutParams().width); // 320 x 50 dp at density 2
        assertEquals(100, banner.getLayoutParams().height);
        // The reveal layout has the banner's 100 px height and is visible before the colour
        // animation runs.
        assertEquals(100, find(content, RevealLayout.class).getLayoutParams().height);
        assertEquals(View.VISIBLE, find(content, RevealLayout.class).getVisibility());
        // One second of looper time lets the reveal animation finish before the banner is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, banner.getVisibility());
        await(() -> tracked("GET /track?beacon=widget"));
    }
}
