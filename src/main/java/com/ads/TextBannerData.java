/*
 * Text banner creative with type id 3, holding a title, body text, a text color string and a
 * refresh time; TextBannerParser fills it.
 */
package com.ads;

public class TextBannerData extends AdTypeOneCreative {

    public static final int TYPE_ID = 3;

    private String title;
    private String text;
    private String textColor;
    private int refreshTime;

    @Override
    public boolean containsOptOut() {
        // Returns the containsOptOut field inherited from the base class.
        return containsOptOut;
    }

    @Override
    public int getAdTypeId() {
        return TYPE_ID;
    }

    @Override
    public Class<? extends TextBannerParser> getParser() {
        // Returns null instead of a parser class.
        return null;
    }

    @Override
    public int getRefreshTime() {
        return refreshTime;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void setRefreshTime(int refreshTime) {
        // Stored as given, with no range check.
        this.refreshTime = refreshTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
