/*
 * Keeps a label plus one random pick among values[0..2]. values needs at least three entries.
 */
package com.ads;

import java.util.Random;

public final class RandomChoice {
    String label;
    int selectedValue;

    RandomChoice(String label, int[] values) {
        this.label = label;
        this.selectedValue = 0;
        this.selectedValue = values[new Random().nextInt(3)];
    }
}
