/*
 * Serializable model of a rich-media ad, filled by RichMediaParser: the HTML content, the api URL
 * template, the pixel size and the placement flags. It needs no preparation, never reports an
 * opt-out and supplies no parser class.
 */
package com.ads;

import android.content.Context;

import java.io.Serializable;

/**
 * Rich-media creative (type 7): an HTML page shown as a dialog, an overlay or full page.
 */
public class RichMediaCreative extends AdCreative<RichMediaParser> implements Serializable {
    public static final int TYPE_ID = 7;
    /**
     * Event URL template; RichMediaWebView replaces %event% in it with an event code and posts the
     * result.
     */
    private String apiUrl;
    private String content;
    /**
     * Width and height are used only when both are above 0 and the ad is not full page.
     */
    private int width;
    private int height;
    /**
     * Dialog placements report their own event codes in the web view and its client.
     */
    private boolean dialog;
    private boolean fullPage;
    /**
     * Decides whether RichMediaController adds a close button.
     */
    private boolean needAddClose;

    @Override
    public int getAdTypeId() {
        return TYPE_ID;
    }

    @Override
    public Class<? extends RichMediaParser> getParser() {
        return null;
    }

    @Override
    public boolean prepare(Context context) {
        return true;
    }

    @Override
    public boolean containsOptOut() {
        return false;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isDialog() {
        return dialog;
    }

    public void setDialog(boolean dialog) {
        this.dialog = dialog;
    }

    public boolean isFullPage() {
        return fullPage;
    }

    public void setFullPage(boolean fullPage) {
        this.fullPage = fullPage;
    }

    public boolean isNeedAddClose() {
        return needAddClose;
    }

    public void setNeedAddClose(boolean needAddClose) {
        this.needAddClose = needAddClose;
    }
}
