/*
 * Carries an ad's creative content, which is HTML, a URL, or an image with a link and alt text,
 * along with impression and click URL lists that it turns into GET requests.
 */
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

    /**
     * Each call returns a new array with one GET request per URL in list order, and an empty list
     * yields an empty array.
     */
    public final PendingRequest[] getImpressionTrackers() {
        ArrayList<PendingRequest> requests = new ArrayList<>();
        for (String url : this.impressionUrls) {
            requests.add(PendingRequest.createGet(url));
        }
        return requests.toArray(new PendingRequest[0]);
    }

    public final PendingRequest[] getClickTrackers() {
        ArrayList<PendingRequest> requests = new ArrayList<>();
        for (String url : this.clickUrls) {
            requests.add(PendingRequest.createGet(url));
        }
        return requests.toArray(new PendingRequest[0]);
    }
}
