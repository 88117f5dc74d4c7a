/*
 * App download command. Type id 3 makes ClickHandler queue http(s) URLs with DownloadManager and
 * open any other URL with a VIEW intent.
 */
package com.ads;

public final class DownloadAppCreative implements Creative {
    public String url;

    public DownloadAppCreative(String url) {
        this.url = url;
    }

    @Override
    public final int getTypeId() {
        return 3;
    }
}
