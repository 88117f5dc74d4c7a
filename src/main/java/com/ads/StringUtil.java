/*
 * Treats null and the empty string alike and returns the default for both.
 */
package com.ads;

public final class StringUtil {
    public static String valueOrDefault(String value, String defaultValue) {
        return value == null || value.isEmpty() ? defaultValue : value;
    }
}
