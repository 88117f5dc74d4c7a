/*
 * Runs banner ads end to end under Robolectric against a local ad server. Before each test the
 * server starts, the tracking singletons are reset, the SDK is initialised and an activity is
 * built. Tests load a banner from a JSON answer file and check its views, the started intents, the
 * listener events and the requests the server saw. Listener callbacks append short names to one
 * list, so exact list comparisons also check order. Timers are advanced by idling the main looper
 * for simulated time, and tracking requests are checked with await.
 */
package com.ads;

import static org.junit.Assert.*;
import static com.ads.AdTestHost.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;

import com.ads.server.AdServer;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
    /**
     * The banner call's path; both the server's answer map and the request strings the tests
     * filter use it.
     */
    private static final String BANNER = "/inappads/inappadcall.php";
    private Application app;
    private Activity activity;
    private AdServer server;
    /**
     * CopyOnWriteArrayList lets listener callbacks append from any thread while the test thread
     * reads and compares it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Set by onLoaded, so showBanner can show the ad that loaded last.
     */
    private ApPreparedAd prepared;

    private final ApEventsListener listener = new ApEventsListener() {
        public void onLoaded(ApPreparedAd ad) { prepared = ad; events.add("loaded"); }
        public void onFailed(String reason) { events.add("failed " + reason); }
        public void onClicked() { events.add("clicked"); }
        public void onOpened() { events.add("opened"); }
        public void onClosed() { events.add("closed"); }
        public void onLeaveApplication() { events.add("left"); }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = startServer(app);
        freshTrackingQueue(); // not one that earlier tests left
        ApSdk.init(app, "key-1", "app-1");
        // setup() drives the activity through creation to a resumed, visible state, so banners
        // attach to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Runs while the server is still up, before stop.
        drainTracking();
        server.stop();
    }

    private static void freshTrackingQueue() {
        ReflectionHelpers.setStaticField(EventManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AdDatabaseManager.class, "instance", null);
    }

    private void answer(String file) {
        server.answers.put(BANNER, file);
        // responses are kept for 30 s of wall time; each step here wants the server's new answer
        ((Map<?, ?>) ReflectionHelpers.getStaticField(MemoryCacheStore.class, "entries")).clear();
    }

    /** A banner in the activity, loaded from the given answer and shown through the listener. */
    private ApBanner showBanner(String file) throws Exception {
        answer(file);
        ApBanner banner = new ApBanner(activity);
        // The banner is attached to the activity's window before it loads.
        activity.setContentView(banner);
        banner.setEventsListener(listener);
        banner.load();
        // The loaded event also sets prepared, which the next line shows.
        await(() -> events.contains("loaded"));
        prepared.show();
        // Checked right after show with no waiting, so opened has to be reported synchronously.
        assertTrue(events.contains("opened"));
        return banner;
    }

    private Intent started() {
        // Returns and removes the next started intent, or null when none is left, so each call
        // checks a new intent.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void imageTextAndTagBannersLoadAndShow() throws Exception {
        String[] files = {"banner-image.json", "banner-text.json", "banner-tag.json"};
        Class<?>[] views = {TypeOneView.class, TypeThreeView.class, TypeFourView.class};
        // The i-th answer file has to produce the i-th view class.
        for (int i = 0; i < files.length; i++) {
            // Cleared each round so that showBanner's contains checks see only this banner's
            // events.
            events.clear();
            ApBanner banner = showBanner(files[i]);
            assertNotNull(files[i], find(banner, views[i]));
            assertNotNull("AdChoices button", find(banner, AdChoicesView.class));
            // destroy has to remove every child, the AdChoices button included.
            banner.destroy();
            assertEquals(0, banner.getChildCount());
        }
        // At least one banner POST must carry banner_type=image in its parameters.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST " + BANNER) && r.contains("banner_type=image")));
        // Tracking is checked once, after the loop: the event 14 POST and the impression beacon
        // GET must both arrive.
        await(() -> server.requests.contains("POST /track?event=14") && server.requests.contains("GET /track?beacon=impression"));
    }

    @Test
    public void tagBannerShowsItsHtmlAndItsLinksRunOnceClickable() throws Exception {
        ApBanner banner = showBanner("banner-tag.json");
        WebView web = find(banner, WebView.class);
        // The tag is loaded as HTML data, and the answer's tag starts with a link to the test
        // server.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<a href='" + server.url()));
        // The shadow WebView loads nothing, so the page-finished callback is called by hand before
        // event 14 is awaited.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        await(() -> server.requests.contains("POST /track?event=14"));

        String link = server.url() + "/media/landing.html";
        // A link before the clickable delay must start no activity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertNull("not clickable before its delay", started());
        // Idling 500 ms of simulated time runs the delayed tasks due by then, and these must
        // include the one that makes links clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        // The same link now starts an activity with it as data, and the listener reports both
        // clicked and left.
        assertEquals(link, started().getDataString());
        assertTrue(events.containsAll(List.of("clicked", "left")));
    }

    @Test
    public void inlineMraidBannerShowsOnceItsPageIsReadyAndOpensItsLinks() throws Exception {
        ApBanner banner = showBanner("mraid.json");
        InlineMraidView inline = find(banner, InlineMraidView.class);
        // The inline view stays GONE until its page finishes loading.
        assertEquals(View.GONE, inline.getVisibility());
        MraidView page = find(inline, MraidView.class);
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        // Runs the main-thread tasks posted by the page-finished callback, which make the view
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, inline.getVisibility());
        assertNotNull(find(banner, AdChoicesView.class));
        await(() -> server.requests.contains("POST /track?event=90"));

        ((MraidBridge) shadowOf(page).getJavascriptInterface("native_js")).open(server.url() + "/media/landing.html");
        // The bridge registered as native_js is called directly, as the page's script would call
        // it, and its open must start an activity for the URL.
        assertEquals(server.url() + "/media/landing.html", started().getDataString());
        // The exact list also shows that no other event, such as closed, was reported.
        assertEquals(List.of("loaded", "opened", "clicked", "left"), events);
    }

    @Test
    public void clickOpensTheAdAndTheBannerComesBackAfterItsClickRefreshTime() throws Exception {
        ApBanner banner = showBanner("banner-image.json");
        // performClick runs the banner's click listener, which TypeOneController sets in isReady.
        find(banner, TypeOneView.class).performClick();
        Intent intent = started();
        // A view intent for the landing page; clicked and left both come from the one click.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(server.url() + "/media/landing.html", intent.getDataString());
        assertEquals(List.of("loaded", "opened", "clicked", "left"), events);
        await(() -> server.requests.contains("POST /track?event=13") && server.requests.contains("GET /track?beacon=click"));
        assertNull("the clicked ad is removed", find(banner, TypeOneView.class));

        // The next answer is set before the clock moves, so the reload fetches the text banner.
        answer("banner-text.json");
        // 45 s of simulated time must cover the image answer's post-click refresh time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        await(() -> find(banner, TypeThreeView.class) != null);
    }

    @Test
    public void destroyAfterAClickKeepsTheBannerGone() throws Exception {
        ApBanner banner = showBanner("banner-image.json");
        find(banner, TypeOneView.class).performClick();
        banner.destroy();
        answer("banner-text.json");
        // Idling past the reload time, sleeping for background work and idling again gives any
        // reload every chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first load's POST reached the server, so destroy stopped the post-click reload.
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("POST " + BANNER)).count());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void bannerRefreshesAfterItsRefreshTime() throws Exception {
        ApBanner banner = showBanner("banner-image.json");
        answer("banner-text.json");
        // At 29 s the image banner is still shown; one more second reaches the answer's refresh
        // time, which TypeOneController posts as 30 × 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertNotNull(find(banner, TypeOneView.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> find(banner, TypeThreeView.class) != null);
        // The refreshed text banner replaces the image banner rather than joining it.
        assertNull(find(banner, TypeOneView.class));
    }

    @Test
    public void closeButtonClosesTheBannerUntilItsCloseRefreshTime() throws Exception {
        ApBanner banner = showBanner("banner-text.json");
        // Pending main-thread tasks run before the close button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(banner.isCloseButtonAdded());
        // Clicking imageView must report closed and remove the text banner view.
        banner.imageView.performClick();
        assertTrue(events.contains("closed"));
        assertNull(find(banner, TypeThreeView.class));
        // After 45 s of simulated time the banner is fetched and shown again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        await(() -> find(banner, TypeThreeView.class) != null);
    }

    @Test
    public void banner360LoadsForItsPlacementAtTheBottomOfTheActivity() throws Exception {
        // Placement 7 must be sent as placement_id, together with banner_type=360.
        Ap360Banner banner = new Ap360Banner(activity, 7);
        banner.setEventsListener(listener);
        banner.load();
        await(() -> events.contains("loaded"));
        prepared.show();
        // Exactly loaded and then opened; no click or close events.
        assertEquals(List.of("loaded", "opened"), events);
        String request = server.requests.stream().filter(r -> r.startsWith("POST " + BANNER)).findFirst().get();
        assertTrue(request.contains("banner_type=360") && request.contains("placement_id=7"));
        // The banner view is placed directly in the activity's content view, not in a layout the
        // test set.
        assertSame(activity.findViewById(android.R.id.content), banner.bannerView.getParent());
        assertNotNull(find(banner.bannerView, TypeOneView.class));
        new Ap360Banner(activity, 8).load(); // within the 30 s cache: another placement still asks the server
        await(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST " + BANNER) && r.contains("placement_id=8")));
    }

    @Test
    public void adChoicesButtonOpensTheDisclosurePage() throws Exception {
        ApBanner banner = showBanner("banner-image.json");
        View choices = find(banner, AdChoicesView.class).getChildAt(0);
        choices.performClick();
        assertNull("the first tap only shows the label", ShadowDialog.getLatestDialog());
        choices.performClick();
        // The second tap opens a dialog that holds the disclosure overlay.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AdDisclosureOverlay page = find(dialog.getWindow().getDecorView(), AdDisclosureOverlay.class);
        assertEquals(server.url() + "/ap/index.html", shadowOf(page.webView).getLastLoadedUrl());

        String link = server.url() + "/media/landing.html";
        // A link followed from the disclosure page closes the dialog and starts an activity for
        // the link.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, link);
        assertFalse(dialog.isShowing());
        assertEquals(link, started().getDataString());
    }

    @Test
    public void failedResponseReportsOnFailed() throws Exception {
        // answer is called first only to clear the response cache; removing the path then leaves
        // the server with no answer for the banner call.
        answer("banner-image.json");
        server.answers.remove(BANNER); // the server answers 404
        ApBanner banner = new ApBanner(activity);
        banner.setEventsListener(listener);
        banner.load();
        // Waits for any event; the first one must be a failure, and nothing may be attached.
        await(() -> !events.isEmpty());
        assertTrue(events.get(0), events.get(0).startsWith("failed"));
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void eachCreativeTypeRunsItsCommand() throws Exception {
        // Each handle call is followed by started(), which consumes that call's intent.
        ClickHandler.handle(app, new RawCreative("market://details?id=com.example"));
        assertEquals("market://details?id=com.example", started().getDataString());
        ClickHandler.handle(app, new RawCreative("intent:#Intent;action=android.intent.action.SEND;end"));
        assertEquals(Intent.ACTION_SEND, started().getAction());
        ClickHandler.handle(app, new SmsCreative("555", "hello"));
        Intent sms = started();
        assertEquals("smsto:555", sms.getDataString());
        assertEquals("hello", sms.getStringExtra("sms_body"));
        ClickHandler.handle(app, new DialCreative("555"));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555", dial.getDataString());
        ClickHandler.handle(app, new MapCreative("1.5", "-2"));
        assertEquals("geo:1.5,-2", started().getDataString());
        // The start time's -03:00 offset turns 10:00 into 13:00 UTC, and the expected begin time
        // below is that instant in epoch milliseconds.
        ClickHandler.handle(app, new CalendarEventCreative("{\"description\":\"Jogo\",\"location\":\"Rio\",\"start\":\"2030-01-02T10:00-03:00\"}"));
        Intent calendar = started();
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals("Jogo", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(1893589200000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        ClickHandler.handle(app, new PlayVideoCreative(server.url() + "/media/video.mp4"));
        assertEquals("video/*", started().getType());
        ClickHandler.handle(app, new DownloadAppCreative(server.url() + "/media/app.apk"));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The APK goes to DownloadManager instead of an activity; the shadow keeps the enqueued
        // request for inspection.
        assertEquals(server.url() + "/media/app.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // Text that is not JSON must start nothing and throw nothing out of handle.
        ClickHandler.handle(app, new CalendarEventCreative("not json"));
        assertNull("a bad command starts nothing", started());
    }

    @Test
    public void anIntentLinkFromAnAdOpensAsABrowsableLink() throws Exception {
        // The intent URI's scheme parameter becomes the scheme of the started link, and the intent
        // must carry the browsable category.
        ClickHandler.handle(app, new RawCreative("intent://details?id=com.example#Intent;scheme=market;end"));
        Intent intent = started();
        assertEquals("market://details?id=com.example", intent.getDataString());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void inlineMraidBannerComesBackAfterAClickAndAfterAClose() throws Exception {
        ApBanner banner = showBanner("mraid.json");
        // Round 0 leaves the page through a click with open, and round 1 through the bridge's
        // close; each must remove the page and reload it within 45 s.
        for (int close = 0; close < 2; close++) {
            // The page is looked up again each round, since the reload builds a new MraidView.
            MraidView page = find(banner, MraidView.class);
            shadowOf(page).getWebViewClient().onPageFinished(page, null);
            shadowOf(Looper.getMainLooper()).idle();
            MraidBridge bridge = (MraidBridge) shadowOf(page).getJavascriptInterface("native_js");
            if (close == 0) bridge.open(server.url() + "/media/landing.html"); else bridge.close();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(find(banner, MraidView.class));
            // Resetting the answer also clears the response cache, so the reload reaches the
            // server.
            answer("mraid.json");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
            await(() -> find(banner, MraidView.class) != null);
        }
    }

    @Test
    public void aSecondLoadWhileTheFirstRunsFetchesNoSecondAd() throws Exception {
        answer("banner-image.json");
        ApBanner banner = new ApBanner(activity);
        banner.setEventsListener(listener);
        banner.load();
        // A second load starts while the first one is still running.
        banner.load();
        await(() -> events.contains("loaded"));
        // Sleeping and idling give a second fetch time to finish; events must still hold exactly
        // one loaded.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded"), events);
    }

    @Test
    public void aLoadListenerThatDeclinesTheImpressionHasNoneTracked() throws Exception {
        answer("banner-image.json");
        ApBanner banner = new ApBanner(activity);
        activity.setContentView(banner);
        // Loads through the loader directly, with a listener whose canClose returns false and
        // which reports nothing to events.
        banner.loader.loadAdWithListener(banner, new CloseableListener() {
            public void onClosed() {}
            public void onError(Exception e) {}
            public void onClicked() {}
            public boolean canClose() { return false; }
        });
        // Once the image view is attached, tracking is drained, and no impression beacon may have
        // been sent.
        await(() -> find(banner, TypeOneView.class) != null);
        drainTracking();
        assertFalse(server.requests.contains("GET /track?beacon=impression"));
    }
}
