/*
 * Builds random lowercase strings, creating a new java.util.Random on each call.
 */
package com.ads;

import java.util.Random;

public final class RandomStrings {
    // Returns length + 1 lowercase letters.
    public static String randomString(int length) {
        Random random = new Random();
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i <= length; ++i) {
            // Each character is 97 plus 0 to 25, so from 'a' to 'z'; randomString(12) gives 13
            // such letters.
            builder.append((char) (97 + random.nextInt(26)));
        }

        return builder.toString();
    }
}
