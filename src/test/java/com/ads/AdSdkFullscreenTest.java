/*
 * Drives the fullscreen formats through the SDK's public load and show calls under Robolectric,
 * with a local AdServer and a resumed host Activity. Recorder receives every callback as a string
 * in arrival order and keeps the prepared ad from onLoaded, so tests compare exact event
 * sequences. show() waits for that ad, calls show, builds the recorded ApActivity intent with
 * Robolectric and waits for "opened". Tests then reach into the created views, WebView shadows and
 * JavaScript interfaces, and check tracking through the server's request log. tearDown drains
 * queued tracking before stopping the server.
 */
package com.ads;

import static org.junit.Assert.*;
import static com.ads.AdTestHost.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.ads.server.AdServer;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The fullscreen formats against the stand-in ad server, through the SDK's public calls. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkFullscreenTest {
    private Application app;
    private Activity host;
    private AdServer server;
    /**
     * The ApActivity built by the last show(), kept so tests can check that it finishes.
     */
    private ApActivity shown;
    private final Recorder events = new Recorder();

    /**
     * Both onLoaded overloads record "loaded", and both failure callbacks record "failed", so
     * sequences compare the same whichever listener interface a format uses.
     */
    static final class Recorder implements ApEventsListener, ApLoadEventsListener {
        final List<String> list = new ArrayList<>();
        ApPreparedAd ad;
        public void onLoaded(ApPreparedAd ad) { this.ad = ad; list.add("loaded"); }
        public void onLoaded() { list.add("loaded"); }
        public void onFailed(String reason) { list.add("failed"); }
        public void onError(Exception e) { list.add("failed"); }
        public void onClicked() { list.add("clicked"); }
        public void onOpened() { list.add("opened"); }
        public void onClosed() { list.add("closed"); }
        public void onLeaveApplication() { list.add("left"); }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = startServer(app);
        ApSdk.init(app, "key-1", "app-1");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        drainTracking();
        server.stop();
    }

    /** Waits for onLoaded, shows the ad and starts the ApActivity it asked for. */
    private ApActivity show() throws InterruptedException {
        await(() -> events.ad != null);
        events.ad.show();
        // Robolectric records the started intent instead of launching it, so the test checks its
        // target and creates ApActivity from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ApActivity.class.getName(), intent.getComponent().getClassName());
        shown = Robolectric.buildActivity(ApActivity.class, intent).setup().get();
        await(() -> events.list.contains("opened"));
        return shown;
    }

    private MraidView showInterstitial() throws InterruptedException {
        ApInterstitial interstitial = new ApInterstitial(host);
        interstitial.setEventsListener(events);
        interstitial.load();
        MraidView page = find(show().getWindow().getDecorView(), MraidView.class);
        // The HTML loaded into the MraidView must contain a call to mraid.open(.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("mraid.open("));
        return page;
    }

    private boolean tracked(String request) {
        return server.requests.contains(request);
    }

    @Test
    public void mraidInterstitialShowsInApActivityWithTheMraidScriptAndClosesFromThePage() throws Exception {
        PermissionChecker manifest = new PermissionChecker(app);
        // The manifest must declare ApActivity enabled and with a translucent theme.
        assertTrue(manifest.isActivityEnabled() && manifest.isThemeTranslucent());
        MraidView page = showInterstitial();

        // the page finishes loading: mraid is injected before the page is told it is ready
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        List<String> scripts = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Running main-looper tasks one at a time and capturing the last evaluated script after
        // each task gives the order of the scripts; reading it only once at the end would see just
        // the final one.
        while (!looper.isIdle()) {
            looper.runOneTask();
            scripts.add(shadowOf(page).getLastEvaluatedJavascript());
        }
        // The page's private script field is read by reflection so its position can be compared
        // with the state and ready calls.
        int injected = scripts.indexOf(ReflectionHelpers.getField(page, "script"));
        assertTrue(injected >= 0 && injected < scripts.indexOf("mraid.setState('default');"));
        assertTrue(scripts.indexOf("mraid.setState('default');") < scripts.indexOf("mraid.triggerEvent('ready');"));
        await(() -> tracked("POST /track?event=90"));

        ((MraidBridge) shadowOf(page).getJavascriptInterface("native_js")).close();
        await(() -> events.list.contains("closed"));
        assertTrue(shown.isFinishing());
        // Closing records no click: only loaded, opened and closed.
        assertEquals(Arrays.asList("loaded", "opened", "closed"), events.list);
    }

    @Test
    public void mraidOpenFromThePageOpensTheUrlAndReportsTheClick() throws Exception {
        MraidView page = showInterstitial();
        ((MraidBridge) shadowOf(page).getJavascriptInterface("native_js")).open(server.url() + "/media/landing.html");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url() + "/media/landing.html", opened.getDataString());
        await(() -> events.list.contains("left") && tracked("POST /track?event=96"));
        assertEquals(Arrays.asList("loaded", "opened", "clicked", "left"), events.list);
        assertTrue(shown.isFinishing());
    }

    @Test
    public void smartWallShowsTheFormatTheServerPicked() throws Exception {
        String[] files = {"richmedia.json", "fullpage.json", "mraid.json"};
        List<Class<? extends View>> views = Arrays.asList(RichMediaContainer.class, ContentWebContainer.class, FullscreenMraidView.class);
        for (int i = 0; i < files.length; i++) {
            server.stop();
            server = new AdServer(); // a new address: the SDK keeps an endpoint's last answer for 30 s
            // Maps the endpoint to the response file this round serves.
            server.answers.put("/lp/getinterstitialads.php", files[i]);
            ApSdk.setServer(server.url(), server.address());
            // Reset so show() waits for this round's ad and the sequence starts empty.
            events.ad = null;
            events.list.clear();
            ApSmartWall wall = new ApSmartWall(host);
            wall.setEventsListener(events);
            wall.load();
            // views is aligned with files; for example fullpage.json must show a
            // ContentWebContainer.
            assertNotNull(files[i], find(show().getWindow().getDecorView(), views.get(i)));
        }
    }

    @Test
    public void containerSmartWallShowsInsideTheAppsContainerAndCloses() throws Exception {
        // No ApActivity is used: the wall loads and then shows straight into the app's own
        // container.
        ApViewContainer container = new ApViewContainer(host);
        host.setContentView(container);
        ApCustomContainerSmartWall wall = new ApCustomContainerSmartWall(host);
        wall.load(events);
        await(() -> events.list.contains("loaded"));
        wall.showAd(container, events);
        assertNotNull(find(container, MraidView.class));

        await(() -> container.isCloseButtonAdded()); // the response's close delay is under a second
        // Tapping close must hide the container and remove every child.
        container.imageView.performClick();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("loaded", "opened", "closed"), events.list);
    }

    private WebView showOverlay() throws InterruptedException {
        ApOverlay overlay = new ApOverlay(host);
        overlay.setEventsListener(events);
        overlay.load();
        WebView page = find(show().getWindow().getDecorView(), RichMediaWebView.class);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Rich media"));
        // The overlay WebView's layout width must be 300.
        assertEquals(300, page.getLayoutParams().width);
        return page;
    }

    @Test
    public void richMediaOverlayFromATypeSevenResponseTracksAndClosesFromThePage() throws Exception {
        WebView page = showOverlay();
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        await(() -> tracked("POST /track?event=43")); // shown as a dialog
        drainTracking(); // the flush that sent it has ended: an event queued while it ends waits for the next flush

        // close on the "Overlay" interface object is called by reflection, as page script would;
        // it must record closed and send the tracking POST.
        ReflectionHelpers.callInstanceMethod(shadowOf(page).getJavascriptInterface("Overlay"), "close");
        await(() -> events.list.contains("closed") && tracked("POST /track?event=45"));
        assertEquals(Arrays.asList("loaded", "opened", "closed"), events.list);
    }

    @Test
    public void closeButtonAppearsAfterTheResponsesDelay() throws Exception {
        WebView page = showOverlay();
        CloseButton container = find(page.getRootView(), CloseButton.class);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofMillis(2900)); // cdd 3000: a countdown until then
        // At 2900 ms the image view exists but the button is not yet added; 200 ms more crosses
        // 3000 and adds it.
        assertNotNull(container.imageView);
        assertFalse(container.isCloseButtonAdded());
        looper.idleFor(Duration.ofMillis(200));
        assertTrue(container.isCloseButtonAdded());

        container.imageView.performClick();
        await(() -> events.list.contains("closed") && tracked("POST /track?event=45"));
    }

    @Test
    public void fullPageAdShowsTheLandingPageAndTracksItsImpression() throws Exception {
        ApFullPage fullPage = new ApFullPage(host);
        fullPage.setEventsListener(events);
        fullPage.load();
        WebView page = find(show().getWindow().getDecorView(), AdWebView.class);
        // The full page loads the landing URL directly rather than HTML data.
        assertEquals(server.url() + "/media/landing.html", shadowOf(page).getLastLoadedUrl());

        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        // Finishing the page fires the GET impression beacon, and the close button is already
        // present with no countdown.
        await(() -> tracked("GET /track?beacon=impression"));
        CloseButton container = find(page.getRootView(), CloseButton.class);
        assertTrue(container.isCloseButtonAdded());
        container.imageView.performClick();
        await(() -> events.list.contains("closed"));
        assertEquals(Arrays.asList("loaded", "opened", "closed"), events.list);
    }

    @Test
    public void anAdScriptInADirectoryIsLoadedFromThatDirectory() throws Exception {
        MraidCreative ad = new MraidCreative();
        ad.setUrl(server.url() + "/media/ads/ad.js");
        MraidContainerView view = new MraidContainerView(host, ad);
        view.loadAd(true);
        // The src taken from the loaded HTML, resolved against the base URL, must equal the ad's
        // URL; for example a bare "ad.js" only works if the base lies in /media/ads/.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(view.webView).getLastLoadDataWithBaseURL();
        String src = page.data.replaceAll(".*src=\"([^\"]*)\".*", "$1");
        assertEquals(ad.getUrl(), URI.create(page.baseUrl).resolve(src).toString());
    }

    @Test
    public void theMraidPageIsToldItsExpandSizeAsTheScreensWidthAndHeight() throws Exception {
        MraidView page = new MraidView(host, "interstitial", null);
        // Set as the host's content so the MraidView is attached before its scripts are collected.
        host.setContentView(page);
        JSONObject expand = null, screen = null;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.isIdle()) {
            looper.runOneTask();
            // The regex keeps the text between the first "(" and the final ");" as the JSON
            // argument; String.valueOf turns a missing script into "null", which matches neither
            // prefix.
            String script = String.valueOf(shadowOf(page).getLastEvaluatedJavascript()), argument = script.replaceAll("^[^(]*\\((.*)\\);$", "$1");
            if (script.startsWith("mraid.setExpandProperties(")) expand = new JSONObject(argument);
            if (script.startsWith("mraid.setScreenSize(")) screen = new JSONObject(argument);
        }
        // Width and height must differ, so a swap between them would fail the next two checks.
        assertNotEquals(screen.getInt("width"), screen.getInt("height"));
        assertEquals(screen.getInt("width"), expand.getInt("width"));
        assertEquals(screen.getInt("height"), expand.getInt("height"));
    }
}
