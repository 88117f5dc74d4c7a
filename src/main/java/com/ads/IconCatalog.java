package com.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The widget's six icons (base64 PNGs, each with a random pulse animation) and the preferences that rotate them.
 */
final class IconCatalog {
    // placeholder: a plain green 48x48 icon (the size the widget draws, 80 % of its 60 dp) stands for each of the six
    private static final String BLANK = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwAQMAAABtzGvEAAAAA1BMVEUufTLH7wALAAAADUlEQVR42mNgGAXUBAABUAABNLg62QAAAABJRU5ErkJggg==";
    private static final int[] ANIMATIONS = {0, 1, 2};
    final SharedPreferences preferences;
    int selectedIndex;
    final RandomChoice iconFirst = new RandomChoice(BLANK, ANIMATIONS);
    final RandomChoice iconSecond = new RandomChoice(BLANK, ANIMATIONS);
    final RandomChoice iconThird = new RandomChoice(BLANK, ANIMATIONS);
    final RandomChoice iconFourth = new RandomChoice(BLANK, ANIMATIONS);
    final RandomChoice iconFifth = new RandomChoice(BLANK, ANIMATIONS);
    final RandomChoice iconSixth = new RandomChoice(BLANK, ANIMATIONS);

    IconCatalog(Context context) {
        preferences = context.getSharedPreferences("ap_icons", Context.MODE_PRIVATE);
    }
}
