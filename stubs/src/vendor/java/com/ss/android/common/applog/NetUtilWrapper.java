// Stand-in for the legacy AppLog SDK's URL helper (com.ss.android.common.applog.NetUtilWrapper): a report URL keeps
// only the query keys listed.
package com.ss.android.common.applog;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public final class NetUtilWrapper {
    /** The query keys a report URL keeps: the common params NetUtil adds. */
    public static final String[] KEYS_REPORT_QUERY = {"aid", "device_platform"};

    private NetUtilWrapper() {
    }

    public static String filterQuery(String url, String[] keys) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        List<String> kept = Arrays.asList(keys);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (kept.contains(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.build().toString();
    }
}
