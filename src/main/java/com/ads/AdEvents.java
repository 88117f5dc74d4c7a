/*
 * Holds three lists of URLs for an ad and turns the tracking list and the click list into GET
 * requests when asked.
 */
package com.ads;

import java.io.Serializable;
import java.util.ArrayList;

public final class AdEvents implements Serializable {
    public ArrayList<String> startUrls  = new ArrayList<>();
    public ArrayList<String> trackingUrls = new ArrayList<>();
    public ArrayList<String> clickUrls = new ArrayList<>();

    /**
     * Builds one GET request per URL in list order, so an empty list gives an empty array, and
     * each call builds a new array.
     */
    public final PendingRequest[] getTrackingEvents() {
        final ArrayList<PendingRequest> requests = new ArrayList<>();
        for (final String url : this.trackingUrls) {
            requests.add(PendingRequest.createGet(url));
        }
        return requests.toArray(new PendingRequest[0]);
    }

    public final PendingRequest[] getClickEvents() {
        final ArrayList<PendingRequest> requests = new ArrayList<>();
        for (final String url : this.clickUrls) {
            requests.add(PendingRequest.createGet(url));
        }
        return requests.toArray(new PendingRequest[0]);
    }
}
