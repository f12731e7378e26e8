/*
 * Parses a string-to-string config map into settings for collecting the alive status of partner
 * apps: allowed scenes, timing values stored in milliseconds, a per-loop count, and a map from
 * partner package to intent strings plus display names. Partner entries come from two JSON strings
 * and are kept only if they pass the install check and have both intents and a name. isValidConfig
 * then reports whether at least one scene and one partner remain.
 */
package com.bytedance.push.model;

import android.text.TextUtils;

import com.bytedance.push.utils.Logger;
import com.ss.android.message.AppProvider;
import com.ss.android.message.util.ToolUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartnerAliveStatusSignalExtraConfig {
    public List<String> allowScene;
    public long effectMinIntervalFromLaunch;
    public long minCollectInterval;
    public int maxCollectCountInOneLoop;
    public long collectIntervalAfterForeground;
    public long minIntervalAfterBackground;
    public long maxIntervalAfterBackground;
    public long depthsLoopDetectInterval;
    public Map<String, List<String>> collectListMap;
    public Map<String, String> packageToNameMap;
    public List<String> collectAppList;
    private boolean onlyCollectInstalledApp;

    public PartnerAliveStatusSignalExtraConfig(Map<String, String> value) {
        if (value == null) {
            value = new HashMap<>();
        }

        // allowed scene
        String allowScene = value.get("allow_scene");
        if (!TextUtils.isEmpty(allowScene)) {
            // Arrays.asList gives a fixed-size list backed by the split array; "a,b," yields [a,
            // b] because split drops trailing empty strings, and "," yields an empty list.
            this.allowScene = Arrays.asList(allowScene.split(","));
        } else {
            this.allowScene = new ArrayList<>();
        }

        // intervals are configured in seconds and stored in milliseconds
        this.effectMinIntervalFromLaunch =
                ToolUtils.parseLong(value.get("effect_min_interval_from_launch"), 60L) * 1000L;

        // For example, "30" becomes 30000 ms, and the 60 default becomes 60000 ms.
        this.minCollectInterval =
                ToolUtils.parseLong(value.get("min_collect_interval"), 60L) * 1000L;

        // A count, not a duration, so it is not multiplied by 1000; the default is 5.
        this.maxCollectCountInOneLoop =
                ToolUtils.parseInt(value.get("max_collect_count_in_one_loop"), 5);

        this.collectIntervalAfterForeground =
                ToolUtils.parseLong(value.get("collect_interval_after_foreground"), 10L) * 1000L;

        // With the defaults, the background window runs from 3000 ms here to 8000 ms in
        // maxIntervalAfterBackground.
        this.minIntervalAfterBackground =
                ToolUtils.parseLong(value.get("min_interval_after_background"), 3L) * 1000L;

        this.maxIntervalAfterBackground =
                ToolUtils.parseLong(value.get("max_interval_after_background"), 8L) * 1000L;

        this.depthsLoopDetectInterval =
                ToolUtils.parseLong(value.get("depths_loop_detect_interval"), 60L) * 1000L;

        // whether only apps installed on the device are collected
        this.onlyCollectInstalledApp =
                ToolUtils.parseBool(value.get("only_collect_installed_app"), true);


        // partners which need to be collected
        String collectListStr = value.get("collect_list");
        // The name map is parsed only when collect_list is non-empty; if it is not valid JSON, the
        // constructor on the next lines throws before the maps are created.
        String packageToNameStr = value.get("package_to_name_map");
        try {
            if (!TextUtils.isEmpty(collectListStr)) {
                JSONObject collectListObj = new JSONObject(collectListStr);
                JSONObject packageToNameObj = new JSONObject(packageToNameStr);
                collectListMap = new HashMap<>();
                packageToNameMap = new HashMap<>();
                Iterator<String> it = collectListObj.keys();
                while (it.hasNext()) {
                    String packageName = it.next();
                    // onlyCollectInstalledApp defaults to true, so unless the config turns it off,
                    // each package is checked against the apps installed on the device.
                    if (!onlyCollectInstalledApp || ToolUtils.isInstalledApp(AppProvider.getApp(), packageName)) {
                        Logger.d("PartnerAliveStatusSignalExtraConfig", "add installed app: " + packageName);
                        // A missing or non-array intent list, or a missing name, skips only this
                        // package; the loop continues with the others.
                        JSONArray liveIntentsArray = collectListObj.optJSONArray(packageName);
                        List<String> liveIntentsList = new ArrayList<>();
                        for (int i = 0; liveIntentsArray != null && i < liveIntentsArray.length(); i++) {
                            liveIntentsList.add(liveIntentsArray.getString(i));
                        }
                        // A package goes into both maps together or into neither, so their key
                        // sets stay equal. For example, {"p.a":["x"],"p.b":[]} with names for both
                        // keeps only p.a.
                        if (!liveIntentsList.isEmpty()) {
                            String nameCn = packageToNameObj.optString(packageName);
                            if (!TextUtils.isEmpty(nameCn)) {
                                packageToNameMap.put(packageName, nameCn);
                                collectListMap.put(packageName, liveIntentsList);
                            } else {
                                Logger.w("PartnerAliveStatusSignalExtraConfig", "ignore empty partner name app: " + packageName);
                            }
                        }
                    } else {
                        // ignore uninstalled app
                        Logger.w("PartnerAliveStatusSignalExtraConfig", "ignore not installed app: " + packageName);
                    }
                }
            }
        } catch (Throwable e) {
            // Entries added before the exception stay in the maps, so a failure partway through
            // the loop can leave a partial partner list.
            Logger.e("PartnerAliveStatusSignalExtraConfig", "exception:" + e.getLocalizedMessage());
        }

        // Covers an empty collect_list and a failure before the maps were created; after this step
        // collectListMap is never null.
        if (TextUtils.isEmpty(collectListStr) || this.collectListMap == null) {
            this.collectListMap = new HashMap<>();
        }

        // The list order follows HashMap iteration, not the key order of the JSON.
        this.collectAppList = new ArrayList<String>(collectListMap.keySet());
    }

    public boolean isValidConfig() {
        // Returns false when allow_scene was empty or only commas, or when every partner was
        // filtered out.
        return !allowScene.isEmpty() && !collectListMap.isEmpty();
    }
}
