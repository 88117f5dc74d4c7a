package com.ads;

import java.io.Serializable;
import java.util.ArrayList;

public final class AdMarkup implements Serializable {
    public ArrayList<String> clickUrls = new ArrayList<>();
    public ArrayList<String> impressionUrls = new ArrayList<>();
    public String htmlContent;
    public String url;
    public String imageUrl;
    public String altText;
    public String linkUrl;

    public final PendingRequest[] getImpressionTrackers() {
        ArrayList queue = new ArrayList();
        for (String a : this.impressionUrls) {
            queue.add(PendingRequest.createGet(a));
        }
        return (PendingRequest[]) queue.toArray(new PendingRequest[0]);
    }

    public final PendingRequest[] getClickTrackers() {
        ArrayList queue = new ArrayList();
        for (String a : this.clickUrls) {
            queue.add(PendingRequest.createGet(a));
        }
        return (PendingRequest[]) queue.toArray(new PendingRequest[0]);
    }
}
