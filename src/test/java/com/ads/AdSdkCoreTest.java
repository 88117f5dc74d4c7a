/*
 * Tests the ad SDK's core path under Robolectric against a local AdServer that setUp starts, then
 * ApSdk.init, and tearDown stops. The tests cover the form-encoded request body and headers, the
 * parser chain that turns response bytes into creatives, a fetch whose second run is served from
 * an encrypted cache, the event manager's retrying tracking queue, and device hashes. Request
 * bodies are read back through param, and asynchronous work is awaited by polling server and SDK
 * state.
 */
package com.ads;

import static org.junit.Assert.*;
import static com.ads.AdTestHost.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.ads.server.AdServer;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdSdkCoreTest {
    private Context context;
    private AdServer server;

    /** An ad request to one of the stand-in server's endpoints (the SDK's own request classes join with their formats). */
    static final class Request extends PostAdRequest {
        /**
         * Appended to ApSdk's server URL when getUrl is called, so a Request targets whatever
         * address ApSdk holds at that moment.
         */
        final String path;

        Request(Context context, String path) {
            // The API key and app id are read when the Request is constructed, so it must be built
            // after ApSdk.init in setUp.
            super(context, ApSdk.getApiKey(), ApSdk.getAppId());
            this.path = path;
        }

        @Override
        public URL getUrl() throws MalformedURLException {
            return new URL(ApSdk.getServerUrl() + path);
        }

        @Override
        public void addParams(HashMap<String, String> params) {
            // Added on top of the base request's parameters;
            // requestCarriesDeviceParamsSupportsAndTestMode checks that it reaches the body.
            params.put("banner_type", "image");
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = startServer(context);
        ApSdk.init(context, "key-1", "app-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String param(String body, String name) {
        // A leading "?" lets Uri parse the body as a query string; getQueryParameter decodes
        // escapes and returns null for an absent name, which the sdk_test check relies on.
        return Uri.parse("?" + body).getQueryParameter(name);
    }

    @Test
    public void requestCarriesDeviceParamsSupportsAndTestMode() throws Exception {
        Request request = new Request(context, "/inappads/inappadcall.php");
        String body = new String(request.buildBody());
        assertNull(param(body, "sdk_test"));
        assertEquals("key-1", param(body, "apikey"));
        assertEquals("app-1", param(body, "appid"));
        assertEquals(Build.MODEL, param(body, "model"));
        assertEquals(context.getPackageName(), param(body, "packagename"));
        assertEquals("image", param(body, "banner_type"));
        // The supports value is one parameter holding a JSON object, so it is parsed again before
        // its keys are checked.
        JSONObject supports = new JSONObject(param(body, "supports"));
        assertTrue(supports.getBoolean("inlineVideo"));
        assertTrue(supports.has("sms") && supports.has("tel") && supports.has("calendar"));
        assertEquals("gzip", request.getHeaders().get("Accept-Encoding"));
        assertFalse(request.getHeaders().get("User-Agent").isEmpty());

        // enableTestMode sets a static flag that would outlive this test; the finally block clears
        // the private field by reflection, even if the assertion fails.
        ApSdk.enableTestMode();
        try {
            assertEquals("1", param(new String(request.buildBody()), "sdk_test"));
        } finally {
            ReflectionHelpers.setStaticField(ApSdk.class, "testMode", false);
        }
    }

    @Test
    public void eachParserRecognisesItsResponseThroughTheChain() throws Exception {
        // Parsers are built from the listed creative classes, and the chain returns whichever
        // creative recognises the bytes.
        ParserChain chain = new ParserChain(AdRequestContext.createParsers(new Class[]{AdTypeOneCreative.class,
                VideoAd.class, TextBannerData.class, MraidCreative.class, ContentAdData.class}));
        String[] files = {"banner-image.json", "banner-text.json", "vast.xml", "mraid.json", "fullpage.json"};
        // Aligned by index with files; for example vast.xml at index 2 must yield a creative whose
        // type id is 2.
        int[] types = {1, 3, 2, 6, 5};
        for (int i = 0; i < files.length; i++) {
            AdCreative creative = (AdCreative) chain.parse(server.data(files[i]).getBytes());
            assertEquals(files[i], types[i], creative.getAdTypeId());
        }
        AdTypeOneCreative image = (AdTypeOneCreative) chain.parse(server.data("banner-image.json").getBytes());
        assertEquals(server.url() + "/track?event=13", image.apClickEvent);
        VideoAd video = (VideoAd) chain.parse(server.data("vast.xml").getBytes());
        assertEquals(server.url() + "/media/video.mp4", video.getVideoWebUrl());
        assertEquals(1000, video.getDuration());

        // Changing "200" to "500" in the banner JSON, or a VAST holding only Error, must make the
        // whole chain return null rather than a creative.
        assertNull(chain.parse(server.data("banner-image.json").replace("200", "500").getBytes()));
        assertNull(chain.parse("<VAST version=\"2.0\"><Error/></VAST>".getBytes()));
    }

    @Test
    public void responseFetchedFromServerThenServedFromEncryptedCache() throws Exception {
        Request request = new Request(context, "/inappads/inappadcall.php");
        AtomicReference<Object> result = new AtomicReference<>();
        AdLoadListener listener = new AdLoadListener() {
            public void onResult(CacheValue val) { result.set(val); }
            public void onAdLoaded(AdCreative ad) { result.set(ad); }
            public void onError(Exception error) { result.set(error); }
        };
        Class[] parsers = {AdTypeOneCreative.class, TextBannerData.class};
        DeviceInfo.setAdOptOut(context, false); // as a first answer records it: both fetches send the same parameters
        // Two identical fetches: the first goes to the server, and the second must be answered
        // without a new POST, as the count of 1 below checks.
        for (int fetch = 0; fetch < 2; fetch++) {
            // Cleared before each fetch so await waits for this round's callback rather than the
            // previous one.
            result.set(null);
            // The fetch runs on its own thread, and the listener stores whatever it delivers
            // (value, ad or error) into result.
            new Thread(new AdFetchTask(new AdRequestContext(context), request, listener, parsers)).start();
            await(() -> result.get() != null);
            AdTypeOneCreative banner = (AdTypeOneCreative) result.get();
            assertEquals("img-1", banner.getCreativeId());
            assertNotNull("image downloaded from the server", banner.getImage());
        }
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("POST /inappads/inappadcall.php")).count());
        assertTrue(server.requests.contains("GET /media/banner.png"));

        // The cached bytes must not contain the creative id in clear text, and transforming them
        // with the device's android_id must give back exactly the served response.
        byte[] stored = new MemoryCacheStore().load(request);
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        assertFalse(new String(stored).contains("img-1"));
        assertEquals(server.data("banner-image.json"), new String(CipherUtils.transform(stored, androidId)));
    }

    @Test
    public void trackingEventsQueuedInSqliteFlushedAndKeptWhenServerFails() throws Exception {
        // Cast to the concrete manager so the test can read its flushing flag, storage and main
        // handler.
        EventManager events = (EventManager) EventManager.getInstance();
        events.track(PendingRequest.createGet(server.url() + "/track?event=14"));
        await(() -> server.requests.contains("GET /track?event=14"));
        // Waits until the flush has ended and the queue is empty, so the failing phase starts from
        // a clean queue.
        await(() -> !events.flushing.get() && events.storage.nextEvent() == null);

        // With tracking answering 500, the POST stays stored with one attempt and a message 0
        // remains pending on the main handler.
        server.trackStatus = 500;
        events.track(PendingRequest.createPost(server.url() + "/track?event=13"));
        await(() -> server.requests.contains("POST /track?event=13") && !events.flushing.get() && events.mainHandler.hasMessages(0));
        PendingRequest kept = events.storage.nextEvent();
        assertEquals(server.url() + "/track?event=13", kept.url);
        assertEquals(1, kept.attempts);

        server.trackStatus = 200;
        // Idling the main looper for three minutes runs the pending retry; with the status back at
        // 200, the second POST succeeds and the queue empties.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        await(() -> server.requests.stream().filter("POST /track?event=13"::equals).count() == 2);
        await(() -> !events.flushing.get() && events.storage.nextEvent() == null);
    }

    @Test
    public void vastWithoutItsOptionalAdvertiserParsesAndAnIncompleteOneIsNoFill() throws Exception {
        ParserChain chain = new ParserChain(AdRequestContext.createParsers(new Class[]{VideoAd.class}));
        String vast = server.data("vast.xml");
        // Removing the Advertiser element must still parse, with a null advertiser name; removing
        // MediaFiles must give no creative.
        VideoAd video = (VideoAd) chain.parse(vast.replace("<Advertiser>Stand-in</Advertiser>", "").getBytes());
        assertEquals(server.url() + "/media/video.mp4", video.getVideoWebUrl());
        assertNull(video.getAdvertiserName());
        assertNull(chain.parse(vast.replaceAll("<MediaFiles>.*</MediaFiles>", "").getBytes()));
    }

    @Test
    public void anEventTheServerRefusesIsReportedAsNotSent() throws Exception {
        server.trackStatus = 500;
        // send reports false when the server answers 500.
        assertFalse(new HttpSender().send(PendingRequest.createPost(server.url() + "/track?event=13"), "agent"));
    }

    @Test
    public void deviceHashesKeepTheirLeadingZerosAndHashEveryByteOfTheirText() throws Exception {
        // A fixed android_id makes the android_id_sha1 parameter comparable to a constant digest.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "3d9c172411e20b8f");
        String body = new String(new Request(context, "/inappads/inappadcall.php").buildBody());
        assertEquals("0c5e4a5012a4cecfde65843d72e901f9b4fa3af0", param(body, "android_id_sha1"));
        String zone = "Hor\u00e1rio Padr\u00e3o de Bras\u00edlia"; // a time zone's name, as the device hash takes it
        // The expected value is computed independently as MD5 over the string's default-charset
        // bytes, padded by %032x to 32 hex digits so leading zeros stay; the non-ASCII characters
        // cover multi-byte text.
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zone.getBytes()))), DeviceInfo.md5(zone));
    }
}
