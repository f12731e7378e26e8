// Stand-in for the push SDK's value helpers (com.ss.android.message.util.ToolUtils), not in the tree and not served by
// any registry: settings text parsed with a fallback, comma lists, whether a package is installed, the clock, and
// params added to a URL's query. The OEM checks, the focus-permission version, the launch activity and the network tag
// are in no file: no device counts as an OEM one, and there is no version, activity or tag to add.
package com.ss.android.message.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static boolean isHuaweiDevice() {
        return false;
    }

    public static boolean isOppoDevice() {
        return false;
    }

    public static boolean isMiui() {
        return false;
    }

    public static String getFocusPermissionVersion(Context context) {
        return null;
    }

    public static String getLaunchActivity(Context context) {
        return null;
    }

    public static Map<String, String> addNetworkTagToHeader(Map<String, String> headers) {
        return headers;
    }

    /** The params appended to the URL's query, encoded; a null URL stays null. */
    public static String addUrlParam(String url, Map<String, String> params) {
        if (url == null || params == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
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
