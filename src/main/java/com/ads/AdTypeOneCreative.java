/*
 * Holds the parsed settings of one image banner ad: the image address and its downloaded bitmap,
 * size, background color, refresh and delay timings, and tracking URLs. The parser fills it
 * through the setters, prepare then downloads the bitmap, and the view and controllers read it
 * through the getters. Tracking strings become PendingRequest objects only when asked for, with
 * first-party URLs sent as POST and third-party beacon URLs as GET.
 */
package com.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class AdTypeOneCreative extends AdCreative {

    /**
     * Returned by getAdTypeId to mark this kind of creative.
     */
    public static final int TYPE_ID = 1;

    /**
     * Set only by prepare, and null until it runs or when the download returns nothing.
     */
    protected Bitmap image;

    protected String url;
    protected String adImageUrl;
    /**
     * Color int from setBannerBackgroundColor, which is black for an empty or unparseable string.
     */
    protected int bannerBackgroundColor;
    protected int width;
    protected int height;
    protected boolean errorReporting;
    public boolean containsOptOut;
    /**
     * The parser fills these from refreshtime, clkt, crt, cdd and cld, with defaults of 30, 45,
     * 45, 500 and 500 when the keys are missing.
     */
    protected int refreshTime;
    protected String apiUrl;
    protected long closableDelay;
    protected int closeRefreshTime;
    protected int clickRefreshTime;
    protected long clickableDelayMills;
    /**
     * The api URL with its %event% placeholder filled in, one field per event. They stay null when
     * the parser found no api URL.
     */
    protected String apImpressionEvent;
    protected String apClickEvent;
    protected String apErrorEvent;
    protected boolean needAddCloseButton;
    protected String apCloseEvent;
    /**
     * Both start as empty arrays, so the loops in getClickEvents and getImpressionEvents run zero
     * times if no setter is called.
     */
    protected String[] tpImpressionEvents;
    protected String[] tpClickEvents;
    protected boolean needAlertBeforeAction;

    /**
     * Sets these defaults explicitly; every other field keeps the Java default of null, 0 or
     * false.
     */
    public AdTypeOneCreative() {
        needAddCloseButton = false;
        apCloseEvent = null;
        containsOptOut = false;
        tpImpressionEvents = new String[0];
        tpClickEvents = new String[0];
    }

    @Override
    public Class<? extends AdTypeOneParser> getParser() {
        return null;
    }

    @Override
    public boolean containsOptOut() {
        return containsOptOut;
    }

    public String getAdImageUrl() { return adImageUrl; }

    @Override
    public int getAdTypeId() {
        return TYPE_ID;
    }

    /**
     * Builds a new POST request on each call. Returns null when no close event was set, which
     * populate sets only for the ABL and ABS sub types.
     */
    public PendingRequest getApCloseEvent() {
        return apCloseEvent == null ? null : PendingRequest.createPost(apCloseEvent);
    }

    public String getApErrorEvent() {
        return apErrorEvent;
    }

    public String getApImpressionEvent() {
        return apImpressionEvent;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public int getBannerBackgroundColor() {
        return bannerBackgroundColor;
    }

    /**
     * The first-party click POST always comes first, then one GET per third-party click beacon in
     * array order, so two beacons give an array of three.
     */
    public PendingRequest[] getClickEvents() {

        List<PendingRequest> clickEventsRequests = new ArrayList<>();
        clickEventsRequests.add(PendingRequest.createPost(apClickEvent));

        for (String tpClickEvent : tpClickEvents) {
            clickEventsRequests.add(PendingRequest.createGet(tpClickEvent));
        }

        return clickEventsRequests.toArray(new PendingRequest[0]);
    }

    public int getClickRefreshTime() {
        return clickRefreshTime;
    }

    public long getClickableDelayMills() {
        return clickableDelayMills;
    }

    public long getClosableDelay() {
        return closableDelay;
    }

    public int getCloseRefreshTime() {
        return closeRefreshTime;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getImage() {
        return image;
    }

    /**
     * The POST is added only when apImpressionEvent is set. With no api URL and no beacons the
     * result is an empty array.
     */
    public PendingRequest[] getImpressionEvents() {

        List<PendingRequest> impressionEvents = new ArrayList<>();

        if (apImpressionEvent != null) {
            impressionEvents.add(PendingRequest.createPost(getApImpressionEvent()));
        }

        for (String event : tpImpressionEvents) {
            impressionEvents.add(PendingRequest.createGet(event));
        }

        return impressionEvents.toArray(new PendingRequest[0]);
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    public String[] getTpClickEvents() {
        return tpClickEvents;
    }

    public String[] getTpImpressionEvents() {
        return tpImpressionEvents;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public boolean isErrorReporting() {
        return errorReporting;
    }

    public boolean isNeedAddCloseButton() {
        return needAddCloseButton;
    }

    public boolean isNeedAlertBeforeAction() {
        return needAlertBeforeAction;
    }

    /**
     * Stores what ImageLoader returns for adImageUrl. Returns true only when a bitmap came back;
     * on false, image stays null.
     */
    @Override
    public boolean prepare(Context context) {
        image = new ImageLoader().download(adImageUrl);
        return image != null;
    }

    public void setAdImageUrl(String adImageUrl) { this.adImageUrl = adImageUrl; }

    public void setApClickEvent(String apClickEvent) {
        this.apClickEvent = apClickEvent;
    }

    public void setApCloseEvent(String apCloseEvent) {
        this.apCloseEvent = apCloseEvent;
    }

    public void setApErrorEvent(String apErrorEvent) {
        this.apErrorEvent = apErrorEvent;
    }

    public void setApImpressionEvent(String apImpressionEvent) {
        this.apImpressionEvent = apImpressionEvent;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    /**
     * Accepts colors with or without a leading '#', so "ff0000" becomes "#ff0000" before
     * Color.parseColor. An empty string or any parse exception falls back to black. A null
     * argument throws before either check.
     */
    public void setBannerBackgroundColor(String backgroundColor) {
        if (backgroundColor.isEmpty()) {
            this.bannerBackgroundColor = Color.BLACK;
            return;
        }

        if (!backgroundColor.startsWith("#")) {
            backgroundColor = "#" + backgroundColor;
        }

        try {
            this.bannerBackgroundColor = Color.parseColor(backgroundColor);
        } catch (Exception e) {
            this.bannerBackgroundColor = Color.BLACK;
        }
    }

    public void setClickRefreshTime(int clickRefreshTime) {
        this.clickRefreshTime = clickRefreshTime;
    }

    public void setClickableDelayMills(long clickableDelayMills) {
        this.clickableDelayMills = clickableDelayMills;
    }

    public void setClosableDelay(long closableDelay) {
        this.closableDelay = closableDelay;
    }

    public void setCloseRefreshTime(int refreshTime) {
        this.closeRefreshTime = refreshTime;
    }

    public void setContainsOptOut(boolean containsOptOut) {
        this.containsOptOut = containsOptOut;
    }

    public void setErrorReporting(boolean errorReporting) {
        this.errorReporting = errorReporting;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setNeedAddCloseButton(boolean needAddCloseButton) {
        this.needAddCloseButton = needAddCloseButton;
    }

    public void setNeedAlertBeforeAction(boolean needAlertBeforeAction) {
        this.needAlertBeforeAction = needAlertBeforeAction;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setTpClickEvents(String[] tpClickEvents) {
        this.tpClickEvents = tpClickEvents;
    }

    public void setTpImpressionEvents(String[] tpImpressionEvents) {
        this.tpImpressionEvents = tpImpressionEvents;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
