/*
 * Hosts MRAID ad creatives in a WebView. A bridge script defines a global mraid object that keeps
 * its state in closure variables and calls back into Java through the interface registered as
 * native_js. Java pushes state the other way by posting snippets such as mraid.setState through
 * runScript, which queues them to run on the UI thread in posting order. The constructor
 * configures the WebView and seeds placement, position, size and feature data. Visibility and
 * attachment drive the viewable flag, resolveUrl sorts link targets, and setExpandProperties
 * copies the creative's JSON into ExpandProperties.
 */
package com.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class MraidView extends WebView {
    /**
     * Full source of the bridge script; injectMraidScript evaluates it, and every other snippet
     * sent through runScript calls into the mraid object it defines.
     */
    private final String script;
    /**
     * Receives commands that resolveUrl dispatches; setListener can replace it after construction.
     */
    AdWebCallbacks listener;
    /**
     * Sent to the page once, during construction, through mraid.setPlacementType.
     */
    private String placementType;
    /**
     * Java-side copy of the MRAID state; setState updates it at once and mirrors it into the page
     * later.
     */
    private String state;
    /**
     * Used by resolveUrl to test whether an intent has an activity that can handle it.
     */
    private PackageManager packageManager;
    /**
     * Created in the constructor and changed in place by setExpandProperties, so holders of the
     * getExpandProperties reference see later updates.
     */
    private ExpandProperties expandProperties;
    /**
     * Written by MraidTouchListener, which may run on a different thread from the code that reads
     * it; the AtomicBoolean makes the write visible to that code.
     */
    AtomicBoolean touched = new AtomicBoolean(false);
    /**
     * Kept in step with window attachment by the two lifecycle overrides; updateViewable reads it.
     */
    private boolean attached = false;
    AtomicBoolean pending = new AtomicBoolean(false);

    /**
     * Builds a new bridge on each call; the constructor registers the result under the name
     * native_js, which is the global the script calls.
     */
    final MraidBridge getJsInterface() {
        return new MraidJsBridge(this);
    }

    /**
     * Each call returns a new BridgeChromeClient tied to this view rather than the client
     * installed earlier; the constructor installs the result of one call.
     */
    @Override
    public final WebChromeClient getWebChromeClient() {
        return new BridgeChromeClient(this);
    }

    /**
     * Returns a new BridgePageClient on each call; the constructor installs one through
     * setWebViewClient.
     */
    protected final WebViewClient getMraidWebViewClient() {
        return new BridgePageClient(this);
    }

    public MraidView(Context context, String creativeType, AdWebCallbacks listener) {
        super(context);
        // The script stores expand, orientation, resize, position, size, feature and calendar data
        // in closure variables and exposes them through the mraid object. Getters return that
        // stored state; actions forward to native_js, some as JSON strings. Setters copy only the
        // fields that are truthy, so a 0 or false passed in leaves the old value in place. Only
        // ready, stateChange, viewableChange, error, sizeChange and exposureChange listeners are
        // stored, and triggerEvent passes the current state to stateChange listeners and the
        // viewable flag to viewableChange listeners.
        this.script =
                "(function () {\n"
                        + "    var e, t, n, i, r, o, s, a, u, h, c, d, f, l, g = Array.prototype.slice;\n"
                        + "    e = {width: 320, height: 480, useCustomClose: !1, isModal: !1}, o = {\n"
                        + "        allowOrientationChange: !0,\n"
                        + "        forceOrientation: \"none\"\n"
                        + "    }, s = {\n"
                        + "        width: 50,\n"
                        + "        height: 50,\n"
                        + "        customClosePosition: \"top-right\",\n"
                        + "        offsetX: 0,\n"
                        + "        offsetY: 0,\n"
                        + "        allowOffscreen: !0\n"
                        + "    }, a = {x: 0, y: 0, width: 0, height: 0}, u = {width: 0, height: 0}, h = {\n"
                        + "        x: 0,\n"
                        + "        y: 0,\n"
                        + "        width: 0,\n"
                        + "        height: 0\n"
                        + "    }, c = {width: 0, height: 0}, n = \"inline\", d = {\n"
                        + "        sms: !1,\n"
                        + "        tel: !1,\n"
                        + "        calendar: !0,\n"
                        + "        storePictures: !0,\n"
                        + "        inlineVideo: !0\n"
                        + "    }, l = {\n"
                        + "        frequency: \"\",\n"
                        + "        interval: 0,\n"
                        + "        expires: \"\",\n"
                        + "        exceptionDates: \"\",\n"
                        + "        daysInWeek: 0,\n"
                        + "        daysInMonth: 0,\n"
                        + "        daysInYear: 0,\n"
                        + "        weeksInMonth: 0,\n"
                        + "        monthsInYear: 0\n"
                        + "    }, f = {\n"
                        + "        id: \"\",\n"
                        + "        description: \"\",\n"
                        + "        location: \"\",\n"
                        + "        summary: \"\",\n"
                        + "        start: \"\",\n"
                        + "        end: \"\",\n"
                        + "        status: \"\",\n"
                        + "        transparency: \"\",\n"
                        + "        recurrence: l,\n"
                        + "        reminder: \"\"\n"
                        + "    }, i = \"loading\", r = !1, t = {}, this.mraid = {\n"
                        + "        getVersion: function () {\n"
                        + "            return \"2.0\"\n"
                        + "        }, getState: function () {\n"
                        + "            return i\n"
                        + "        }, isViewable: function () {\n"
                        + "            return r\n"
                        + "        }, close: function () {\n"
                        + "            return native_js.close()\n"
                        + "        }, open: function (e) {\n"
                        + "            return native_js.open(e)\n"
                        + "        }, expand: function () {\n"
                        + "            return native_js.expand()\n"
                        + "        }, expand: function (e) {\n"
                        + "            return null == e || \"\" == e ? native_js.expand() : native_js.expand(e)\n"
                        + "        }, getOrientationProperties: function () {\n"
                        + "            return o\n"
                        + "        }, getResizeProperties: function () {\n"
                        + "            return s\n"
                        + "        }, getCurrentPosition: function () {\n"
                        + "            return a\n"
                        + "        }, getMaxSize: function () {\n"
                        + "            return u\n"
                        + "        }, getDefaultPosition: function () {\n"
                        + "            return h\n"
                        + "        }, getScreenSize: function () {\n"
                        + "            return c\n"
                        + "        }, resize: function () {\n"
                        + "            return native_js.resize()\n"
                        + "        }, getPlacementType: function () {\n"
                        + "            return n\n"
                        + "        }, getExpandProperties: function () {\n"
                        + "            return e\n"
                        + "        }, getLocation: function () {\n"
                        + "            return JSON.parse(native_js.getLocation());\n"
                        + "        }, unload: function () {\n"
                        + "            native_js.unload();\n"
                        + "        }, setExpandProperties: function (t) {\n"
                        + "            return native_js.printJSLog(\"expand properties \" + t), t.width && (e.width = t.width), t.height && (e.height = t.height), t.useCustomClose && (e.useCustomClose = t.useCustomClose), native_js.setExpandProperties(JSON.stringify(e))\n"
                        + "        }, useCustomClose: function (e) {\n"
                        + "            return native_js.useCustomClose(e)\n"
                        + "        }, addEventListener: function (e, n) {\n"
                        + "            return 'exposureChange' == e ||\"ready\" === e || \"stateChange\" === e || \"viewableChange\" === e || \"error\" === e || \"sizeChange\" === e ? (native_js.printJSLog(\"adding event listener for \" + e), (t[e] || (t[e] = [])).push(n)) : void 0\n"
                        + "        }, removeEventListener: function () {\n"
                        + "            var e, n, i;\n"
                        + "            return e = arguments[0], i = 2 <= arguments.length ? g.call(arguments, 1) : [], t[e] && i.length > 0 ? t[e] = function () {\n"
                        + "                var r, o, s, a;\n"
                        + "                for (s = t[e], a = [], r = 0, o = s.length; o > r; r++) n = s[r], n !== i[0] && a.push(n);\n"
                        + "                return a\n"
                        + "            }() : delete t[e]\n"
                        + "        }, triggerEvent: function (e) {\n"
                        + "            var n, o, s, a, u;\n"
                        + "            if (native_js.printJSLog(\"triggerEvent : \" + e), t[e]) {\n"
                        + "                for (a = t[e], u = [], o = 0, s = a.length; s > o; o++) n = a[o], \"ready\" === e && n(), \"stateChange\" === e && n(i), \"viewableChange\" === e ? u.push(n(r)) : u.push(void 0);\n"
                        + "                return u\n"
                        + "            }\n"
                        + "        }, triggerErrorEvent: function (e, n) {\n"
                        + "            var i, r, o, s, a;\n"
                        + "            for (s = t.error || [], a = [], r = 0, o = s.length; o > r; r++) i = s[r], a.push(i(e, n));\n"
                        + "            return a\n"
                        + "        }, setState: function (e) {\n"
                        + "            return i = e, native_js.printJSLog(\"in setState : \" + i), mraid.triggerEvent(\"stateChange\")\n"
                        + "        }, setViewable: function (e) {\n"
                        + "            return r = e, mraid.triggerEvent(\"viewableChange\")\n"
                        + "        }, setOrientationProperties: function (e) {\n"
                        + "            return void 0 !== e.allowOrientationChange && (o.allowOrientationChange = e.allowOrientationChange), e.forceOrientation && (o.forceOrientation = e.forceOrientation), native_js.setOrientationProperties(JSON.stringify(o))\n"
                        + "        }, setResizeProperties: function (e) {\n"
                        + "            return e.width && (s.width = e.width), e.height && (s.height = e.height), e.customClosePosition && (s.customClosePosition = e.customClosePosition), e.offsetX && (s.offsetX = e.offsetX), e.offsetY && (s.offsetY = e.offsetY), e.allowOffscreen && (s.allowOffscreen = e.allowOffscreen), native_js.setResizeProperties(JSON.stringify(s))\n"
                        + "        }, setCurrentPosition: function (e) {\n"
                        + "            e.x && (a.x = e.x), e.y && (a.y = e.y), e.width && (a.width = e.width), e.height && (a.height = e.height)\n"
                        + "        }, setMaxSize: function (e) {\n"
                        + "            e.width && (u.width = e.width), e.height && (u.height = e.height)\n"
                        + "        }, setDefaultPosition: function (e) {\n"
                        + "            e.x && (h.x = e.x), e.y && (h.y = e.y), e.width && (h.width = e.width), e.height && (h.height = e.height)\n"
                        + "        }, setScreenSize: function (e) {\n"
                        + "            e.width && (c.width = e.width), e.height && (c.height = e.height)\n"
                        + "        }, supports: function (e) {\n"
                        + "            return d[e]\n"
                        + "        }, setSupportedFeatures: function (e) {\n"
                        + "            e.sms && (d.sms = e.sms), e.tel && (d.tel = e.tel), e.calendar && (d.calendar = e.calendar), e.storePictures && (d.storePictures = e.storePictures), e.inlineVideo && (d.inlineVideo = e.inlineVideo)\n"
                        + "        }, createCalendarEvent: function (e) {\n"
                        + "            return e.id && (f.id = e.id), e.description && (f.description = e.description), e.location && (f.location = e.location), e.summary && (f.summary = e.summary), e.start && (f.start = e.start), e.end && (f.end = e.end), e.status && (f.status = e.status), e.transparency && (f.transparency = e.transparency), e.recurrence && (f.recurrence = e.recurrence), e.reminder && (f.reminder = e.reminder), native_js.createCalendarEvent(JSON.stringify(f))\n"
                        + "        }, playVideo: function (e) {\n"
                        + "            return native_js.playVideo(e)\n"
                        + "        }, storePicture: function (e, t) {\n"
                        + "            return native_js.storePicture(e, t)\n"
                        + "        }, setPlacementType: function (e) {\n"
                        + "            return n = e\n"
                        + "        }, showDialer: function (e) {\n"
                        + "            return native_js.showDialer(e)\n"
                        + "        }, sendSms: function (e, t) {\n"
                        + "            return native_js.sendSms(e, t)\n"
                        + "        }, downloadApp: function (e) {\n"
                        + "            return native_js.downloadApp(e)\n"
                        + "        }, showLocation: function (e, t) {\n"
                        + "            return native_js.showLocation(e, t)\n"
                        + "        }\n"
                        + "    }\n"
                        + "}).call(this);";
        this.attached = false;
        this.pending = new AtomicBoolean(false);
        this.listener = listener;
        this.placementType = creativeType;
        this.packageManager = context.getPackageManager();

        try {
            // The hardware acceleration flag can only be set on an Activity's window; any
            // Throwable is ignored so construction goes on without it.
            if (this.getContext() instanceof Activity) {
                Window window = ((Activity) this.getContext()).getWindow();
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Throwable ignored) {
        }
        // Overwritten by setState("loading") further down; no code in between reads this value.
        this.state = "79";
        // Must be registered before the page loads, because the bridge script refers to native_js
        // by this name.
        this.addJavascriptInterface(getJsInterface(), "native_js");
        this.expandProperties = new ExpandProperties(context);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        ColorDrawable background = new ColorDrawable(Color.BLACK);
        // An alpha of 50 out of 255 gives a mostly transparent black backdrop behind the creative.
        background.setAlpha(50);
        this.setBackground(background);
        WebSettings settings = this.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes each load fetch the creative from the network instead of from the
        // cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(false);
        // Lets creative video start without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Disables file and content URL access, so the page can reach neither local files nor
        // content providers.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // JavaScript must be on, because both the bridge script and every runScript snippet depend
        // on it.
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        this.setWebChromeClient(this.getWebChromeClient());
        this.setWebViewClient(this.getMraidWebViewClient());
        // From here on, every runScript call only queues its snippet with View.post. The snippets
        // run after the constructor returns, in the order they were posted, and each one needs
        // mraid to exist in the page when it runs.
        this.setState("loading");
        this.runScript("mraid.setExpandProperties(" + this.expandProperties.toJson() + ");");
        // The placement type is written into the snippet inside single quotes, as a JavaScript
        // string literal.
        this.runScript("mraid.setPlacementType('" + this.placementType + "');");
        // The view has not been attached yet, so attached is false and this posts
        // mraid.setViewable(false).
        this.updateViewable();
        try {
            // Before the first layout pass, getWidth, getHeight, getX and getY all return 0, so at
            // construction this posts a 0x0 position at the origin. Width and height go through
            // AdUtils.toDp, but x and y are sent unconverted.
            int width = AdUtils.toDp(this.getContext(), this.getWidth());
            int height = AdUtils.toDp(this.getContext(), this.getHeight());
            int x = (int) this.getX();
            int y = (int) this.getY();
            JSONObject position = new JSONObject();
            position.put("x", x);
            position.put("y", y);
            position.put("width", width);
            position.put("height", height);
            this.runScript("mraid.setDefaultPosition(" + position + ");");
        } catch (Exception e) {
            Logger.getInstance();
        }

        try {
            // The screen size comes from the full display metrics, not from this view's bounds.
            DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            int width = AdUtils.toDp(this.getContext(), widthPixels);
            int height = AdUtils.toDp(this.getContext(), heightPixels);
            JSONObject size = new JSONObject();
            size.put("width", width);
            size.put("height", height);
            this.runScript("mraid.setScreenSize(" + size + ");");
        } catch (Exception e) {
            Logger.getInstance();
        }

        try {
            // Uses the same display metrics as the screen size, so the max size posted here
            // carries the same width and height.
            DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            int width = AdUtils.toDp(this.getContext(), widthPixels);
            int height = AdUtils.toDp(this.getContext(), heightPixels);
            JSONObject size = new JSONObject();
            size.put("width", width);
            size.put("height", height);
            this.runScript("mraid.setMaxSize(" + size + ");");
        } catch (Exception e) {
            Logger.getInstance();
        }

        JSONObject capabilities;
        // If DeviceInfo returns null, the script keeps its built-in feature defaults.
        if ((capabilities = DeviceInfo.getCapabilities(this.getContext())) != null) {
            this.runScript("mraid.setSupportedFeatures(" + capabilities + ");");
        }

        try {
            // Uses AdUtils.pxToDp rather than the toDp helper used for the default position.
            // Before layout this is again a 0x0 rectangle at 0,0.
            int width = (int) AdUtils.pxToDp(this.getContext(), this.getWidth());
            int height = (int) AdUtils.pxToDp(this.getContext(), this.getHeight());
            int x = (int) this.getX();
            int y = (int) this.getY();
            JSONObject position = new JSONObject();
            position.put("x", x);
            position.put("y", y);
            position.put("width", width);
            position.put("height", height);
            this.runScript("mraid.setCurrentPosition(" + position + ");");
        } catch (Exception e) {
            Logger.getInstance();
        }
        // Installed last; the listener sets touched on the first ACTION_UP and then removes
        // itself.
        setOnTouchListener(new MraidTouchListener(this));
    }

    /**
     * The event name is inserted inside single quotes. The script calls stored listeners only for
     * a name that addEventListener accepted and that has listeners.
     */
    static void triggerEvent(MraidView view, String event) {
        view.runScript("mraid.triggerEvent('" + event + "');");
    }

    /**
     * Evaluates the whole bridge script, which (re)defines the global mraid object and resets its
     * closure state to the script's defaults.
     */
    static void injectMraidScript(MraidView view) {
        view.runScript(view.script);
    }

    /**
     * View.post runs the evaluation on the UI thread, which WebView calls require. This lets code
     * on other threads, such as bridge callbacks, send script safely. It also keeps snippets in
     * the order they were posted.
     */
    final void runScript(String script) {
        post(new JsEvaluator(this, script));
    }

    final String resolveUrl(String expression) {
        String scheme = Uri.parse(expression).getScheme();
        if (!expression.startsWith("tel:")
                && !expression.startsWith("mailto:")
                && !expression.startsWith("map:")
                && !expression.startsWith("rtsp:")
                && !expression.startsWith("geo:")
                && !expression.startsWith("market://")
                && !expression.startsWith("http://play.google.com/store/")
                && !expression.startsWith("https://play.google.com/store/")) {
            // Only intent: URIs get the extra handling; any other scheme falls through and is
            // returned as given.
            if ("intent".equals(scheme)) {
                try {
                    Intent intent;
                    // If an installed app can handle the parsed intent, the result is "" and no
                    // fallback is tried.
                    if ((intent = Intent.parseUri(expression, Intent.URI_INTENT_SCHEME))
                            .resolveActivity(this.packageManager)
                            != null) {
                        return "";
                    }

                    String fallbackUrl;
                    // If no app can handle the intent, the browser_fallback_url extra is returned
                    // in place of the intent URI.
                    if ((fallbackUrl = intent.getStringExtra("browser_fallback_url"))
                            != null) {
                        return fallbackUrl;
                    }

                    // With no handler and no fallback, this checks whether a store app can open a
                    // details page for the intent's package.
                    if (new Intent(Intent.ACTION_VIEW)
                            .setData(
                                    Uri.parse("market://details?id=" + intent.getPackage()))
                            .resolveActivity(this.packageManager)
                            != null) {
                        // The listener receives the original intent string, wrapped in a
                        // RawCreative, and the caller gets "" back.
                        this.listener.dispatchCommand(new RawCreative(expression));
                        return "";
                    }
                } catch (URISyntaxException e) {
                    // If the intent URI cannot be parsed, the exception is logged and control
                    // reaches the final return, so the raw expression comes back.
                    Logger.getInstance();
                }
            }

            return expression;
        } else {
            return "";
        }
    }

    public final ExpandProperties getExpandProperties() {
        return this.expandProperties;
    }

    public final String getState() {
        return this.state;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching does not post a viewability update by itself; the new value is only seen the
        // next time updateViewable runs.
        this.attached = true;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
    }

    /**
     * Expects a JSON object string, such as the JSON.stringify output from the script's
     * setExpandProperties. Missing width and height fall back to dipWidth and dipHeight, offsets
     * to 0, useCustomClose to false, and allowOffscreen (stored in enabled) to true. The opt
     * getters do not throw, so the only exception path is invalid JSON; in that case the parse
     * fails before any field is set, and ExpandProperties stays as it was.
     */
    public final void setExpandProperties(String properties) {
        ExpandProperties metrics = this.expandProperties;

        try {
            JSONObject json = new JSONObject(properties);
            metrics.screenWidth =
                    json.optInt("width", metrics.dipWidth);
            metrics.screenHeight =
                    json.optInt("height", metrics.dipHeight);
            metrics.useCustomClose = json.optBoolean("useCustomClose", false);
            metrics.offsetX = json.optInt("offsetX");
            metrics.offsetY = json.optInt("offsetY");
            metrics.enabled = json.optBoolean("allowOffscreen", true);
            String position = json.optString("customClosePosition", "");
            // Translate the close button position into RelativeLayout rules; unknown values fall back to top-right.
            ArrayList<Integer> rules = new ArrayList<>();
            Integer rule;
            // Each branch yields one or two rules. For example, "bottom-center" gives
            // [ALIGN_PARENT_BOTTOM, CENTER_HORIZONTAL], while "center" gives only
            // [CENTER_IN_PARENT].
            if (position.equals("top-right")) {
                rules.add(RelativeLayout.ALIGN_PARENT_TOP);
                rule = RelativeLayout.ALIGN_PARENT_RIGHT;
            } else if (position.equals("bottom-center")) {
                rules.add(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rule = RelativeLayout.CENTER_HORIZONTAL;
            } else if (position.equals("bottom-left")) {
                rules.add(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rule = RelativeLayout.ALIGN_PARENT_LEFT;
            } else if (position.equals("bottom-right")) {
                rules.add(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rule = RelativeLayout.ALIGN_PARENT_RIGHT;
            } else if (position.equals("center")) {
                rule = RelativeLayout.CENTER_IN_PARENT;
            } else if (position.equals("top-center")) {
                rules.add(RelativeLayout.ALIGN_PARENT_TOP);
                rule = RelativeLayout.CENTER_HORIZONTAL;
            } else if (position.equals("top-left")) {
                rules.add(RelativeLayout.ALIGN_PARENT_TOP);
                rule = RelativeLayout.ALIGN_PARENT_LEFT;
            } else {
                rules.add(RelativeLayout.ALIGN_PARENT_TOP);
                rule = RelativeLayout.ALIGN_PARENT_RIGHT;
            }
            rules.add(rule);

            // Each call replaces ids with a new list rather than adding to the old one.
            metrics.ids = rules;
            return;
        } catch (Exception e) {
            Logger.getInstance();
        }
    }

    public final void setListener(AdWebCallbacks listener) {
        this.listener = listener;
    }

    public final void setState(String state) {
        this.state = state;
        // The field changes at once, but the page sees the new state only when the posted snippet
        // runs. The script's setState then fires stateChange listeners with it.
        this.runScript("mraid.setState('" + this.state + "');");
    }

    public final void setViewable(boolean flag) {
        // The boolean is written as a bare true or false literal, and the script's setViewable
        // then fires viewableChange listeners.
        this.runScript("mraid.setViewable(" + flag + ");");
    }

    void updateViewable() {
        // Viewable only while attached and VISIBLE. For example, an attached view set to INVISIBLE
        // or GONE reports false, and so does a VISIBLE view that is detached.
        this.setViewable(this.attached && this.getVisibility() == View.VISIBLE);
    }

    @Override
    public final void setVisibility(int visibility) {
        // super runs first, so getVisibility inside updateViewable already returns the new value.
        super.setVisibility(visibility);
        this.updateViewable();
    }
}
