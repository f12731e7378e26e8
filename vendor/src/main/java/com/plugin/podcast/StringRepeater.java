/*
 * Builds a string of count copies of original, rejecting a negative count and any result longer
 * than an int can index.
 */
package com.plugin.podcast;

public final class StringRepeater {

    public static String repeat(String original, int count) {
        if (count < 0) {
            throw new IllegalArgumentException("count is negative: " + count);
        }

        // A null original throws NullPointerException here.
        int orgLen = original.length();

        if (count == 0 || orgLen == 0) {
            return "";
        }

        if (count == 1) {
            return original;
        }

        // Division checks the size without overflowing orgLen * count: with length 3 and count
        // 1000000000, 3 > 2147483647 / 1000000000 = 2, so it throws.
        if (original.length() > Integer.MAX_VALUE / count) {
            throw new OutOfMemoryError("Repeating " + original.length() + " bytes String " + count
                    + " times will produce a String exceeding maximum size.");
        }

        int len = orgLen * count;
        StringBuilder builder = new StringBuilder(len);

        for (int i = 0; i < count; i++) {
            builder.append(original);
        }

        return builder.toString();
    }
}
