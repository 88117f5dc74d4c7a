package com.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The widget's six icons (base64 PNGs, each with a random pulse animation) and the preferences that rotate them.
 */
final class IconCatalog {
    // placeholder: a blank icon stands for each of the six
    private static final String BLANK = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR42mNgAAIAAAUAAen63NgAAAAASUVORK5CYII=";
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
