/*
 * Converts between clock strings and numbers: parseTime turns a colon-separated time into
 * milliseconds, and formatTime turns a count of seconds into one of three zero-padded forms.
 */
package com.ads;

import java.util.StringTokenizer;

public final class TimeFormat {
    // Parses "HH:MM:SS" or "HH:MM:SS.fraction" into milliseconds.
    public static long parseTime(String time) {
        // An empty string means zero; fewer than three colon-separated parts throws
        // NoSuchElementException from nextToken, and non-digits throw NumberFormatException.
        if (time.equals("")) {
            return 0L;
        } else {
            StringTokenizer tokenizer = new StringTokenizer(time, ":");
            String hours = tokenizer.nextToken();
            String minutes = tokenizer.nextToken();
            String seconds = tokenizer.nextToken();
            String fraction;
            if (seconds.contains(".")) {
                StringTokenizer secondsTokenizer = new StringTokenizer(seconds, ".");
                seconds = secondsTokenizer.nextToken();
                fraction = secondsTokenizer.nextToken();
            } else {
                fraction = "0";
            }

            // The fraction is right-padded and cut to three digits: "01:02:03.5" gives 3600000 +
            // 120000 + 3000 + 500 = 3723500 ms, and a fraction of "123456" keeps 123.
            return Long.valueOf(hours) * 3600L * 1000L + Long.valueOf(minutes) * 60L * 1000L + Long.valueOf(seconds) * 1000L + Long.valueOf((fraction + "00").substring(0, 3));
        }
    }

    // Formats seconds as "HH:MM:SS", "MM:SS" or "SSs".
    public static String formatTime(long totalSeconds) {
        // Each part comes from the total: 3725 gives 5 seconds, 2 minutes and 1 hour.
        StringBuilder seconds = new StringBuilder(Integer.toString((int) (totalSeconds % 60L)));
        StringBuilder minutes = new StringBuilder(Integer.toString((int) (totalSeconds % 3600L / 60L)));
        StringBuilder hours = new StringBuilder(Integer.toString((int) (totalSeconds / 3600L)));

        // Pads each part to at least two digits; 100 hours or more stays three digits or longer.
        for (int i = 0; i < 2; ++i) {
            if (seconds.length() < 2) {
                seconds.insert(0, "0");
            }

            if (minutes.length() < 2) {
                minutes.insert(0, "0");
            }

            if (hours.length() < 2) {
                hours.insert(0, "0");
            }
        }

        StringBuilder result;
        // 3725 s gives "01:02:05", 125 s gives "02:05" and 45 s gives "45s".
        if (!hours.toString().equals("00")) {
            result = new StringBuilder();
            result.append(hours);
            result.append(":");
            result.append(minutes);
            result.append(":");
            result.append(seconds);
        } else if (!hours.toString().equals("00") || minutes.toString().equals("00")) {
            result = new StringBuilder();
            result.append(seconds);
            result.append("s");
        } else {
            result = new StringBuilder();
            result.append(minutes);
            result.append(":");
            result.append(seconds);
        }

        return result.toString();
    }
}
