// Stand-in for the push SDK's value helpers (com.ss.android.message.util.ToolUtils), not in the tree and not served by
// any registry: settings text parsed with a fallback, comma lists, and whether a package is installed.
package com.ss.android.message.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class ToolUtils {
    private ToolUtils() {
    }

    /** "a,b" gives [a, b]; null or empty text gives an empty list. Items are trimmed and empty ones dropped. */
    public static List<String> stringDividedByCommaToList(String text) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        for (String item : text.split(",")) {
            if (!item.trim().isEmpty()) {
                list.add(item.trim());
            }
        }
        return list;
    }

    public static long parseLong(String text, long fallback) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** "true"/"false" in any case, or "1"/"0"; anything else gives the fallback. */
    public static boolean parseBool(String text, boolean fallback) {
        if (text == null) {
            return fallback;
        }
        String value = text.trim();
        if (value.equalsIgnoreCase("true") || value.equals("1")) {
            return true;
        }
        if (value.equalsIgnoreCase("false") || value.equals("0")) {
            return false;
        }
        return fallback;
    }

    public static boolean isInstalledApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
