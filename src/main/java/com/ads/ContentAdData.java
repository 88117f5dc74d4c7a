/*
 * Holds a parsed full-page content ad: the URL to load, whether it carries an opt-out, and the
 * impression URLs. getImpressionEvents turns these into requests, posting to the ad's own URL and
 * sending a GET to each third-party one.
 */
package com.ads;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentAdData extends AdCreative<FpAdParser> implements Serializable {
    /**
     * Returned by getAdTypeId to identify this creative type.
     */
    public static final int TYPE_ID = 5;
    /**
     * Fixed so that serialized instances stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 4842015671243278196L;
    private boolean containsOptOut = false;
    private String contentUrl;

    private String[] thirdPartyImpressionEvents;
    private String apImpressionEvent;

    @Override
    public Class<? extends FpAdParser> getParser() {
        return null;
    }

    @Override
    public boolean containsOptOut() {
        return this.containsOptOut;
    }

    @Override
    public int getAdTypeId() {
        return TYPE_ID;
    }

    public String getContentUrl() {
        return this.contentUrl;
    }

    @Override
    public boolean prepare(Context context) {
        // Nothing needs preparing before display, so this always reports success.
        return true;
    }

    public void setContainsOptOut(boolean containsOptOut) {
        this.containsOptOut = containsOptOut;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setThirdPartyImpressionEvents(String[] thirdPartyImpressionEvents) {
        this.thirdPartyImpressionEvents = thirdPartyImpressionEvents;
    }

    public void setApImpressionEvent(String apImpressionEvent) {
        this.apImpressionEvent = apImpressionEvent;
    }

    public PendingRequest[] getImpressionEvents() {

        // our impression event
        List<PendingRequest> events = new ArrayList<>();
        // Example: an impression URL a with beacons b and c yields POST a, GET b, GET c, in that
        // order.
        events.add(PendingRequest.createPost(this.apImpressionEvent));

        // the third party events
        for (String event : thirdPartyImpressionEvents) {
            events.add(PendingRequest.createGet(event));
        }

        return events.toArray(new PendingRequest[0]);
    }
}
