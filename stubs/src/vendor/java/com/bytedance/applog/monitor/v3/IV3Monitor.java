// Stand-in for the AppLog SDK's monitor interface (com.bytedance.applog.monitor.v3.IV3Monitor): a monitor keeps
// records by key and hands them out in batches of a size budget for the monitor report.
package com.bytedance.applog.monitor.v3;

import android.util.Pair;

import java.util.Map;

import org.json.JSONArray;

public interface IV3Monitor<T> {
    void initWithDisabled();

    /** Records that fit in the budget (null when none) and the budget left. */
    Pair<Map<String, T>, Long> getMapBySize(long size);

    void removeByMap(Map<String, T> map);

    void appendMapToJSONArray(Map<String, T> reportMap, JSONArray reportArray);
}
