package com.ads;

import android.content.Context;

/**
 * Banner shown in a web view: an HTML tag (tag type > 0) or a URL (ABU, ABS, ABL).
 */
public class TypeFourCreative extends AdTypeOneCreative {

    public static final int TYPE_ID = 4;

    private String tag;
    /**
     * Holds istag; 0 when istag is absent.
     */
    private int tagType;

    @Override
    public Class<? extends TypeFourParser> getParser() {
        return null;
    }

    @Override
    public int getAdTypeId() {
        return TYPE_ID;
    }

    // The web view loads the content itself: nothing to download first
    @Override
    public boolean prepare(Context context) {
        return true;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }
}
