/*
 * Looks up a modification time through the native manager for a path taken from the loader
 * config's path array. It reports the result as d_r0, at high priority. A missing array, a null
 * native manager, an empty native result or an exception each give an empty string, and only an
 * exception sets errorMsg.
 */
package com.ss.android.deviceregister.dtrait.extra_finger.impl;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.dtrait.constant.DTraitConstant;
import com.ss.android.deviceregister.dtrait.extra_finger.BaseExtraLoader;
import com.ss.android.deviceregister.dtrait.manager.DTraitNativeManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description: 配置路径的文件修改时间
 */
public class DR0Loader extends BaseExtraLoader {

    public DR0Loader(final Context context, final JSONObject configData) {
        super(context, configData, DTraitConstant.TaskPriority.HIGH);
    }

    @Override
    public String load() {
        final JSONArray jsonArray = this.configData.optJSONArray("path");
        if (jsonArray == null) return "";
        String path = "";
        try {
            // Each pass overwrites path, so for ["/a","/b"] only "/b" is queried. An empty array
            // leaves path as the empty string.
            for (int i = 0; i < jsonArray.length(); i++) {
                path = jsonArray.optString(i);
            }
        } catch (Exception e) {
            Logger.e("[dt] " + getName() + "jsonArray# " + "error " + e.getMessage());
        }

        try {
            // Copying the field to a local means the null check and the getM0Result call use the
            // same reference.
            final DTraitNativeManager dTraitNativeManager = this.dTraitNativeManager;
            if (dTraitNativeManager == null) {
                Logger.d("[dt] " + "dTraitNativeManager is null, return empty ");
                return "";
            }
            final String fileModifyTime = dTraitNativeManager.getM0Result(path);
            // A null or empty native result falls through to the empty return at the end.
            if (!TextUtils.isEmpty(fileModifyTime)) {
                Logger.d("[dt] " + "modify_time: " + fileModifyTime);
                return fileModifyTime;
            }
        } catch (Exception e) {
            if (e.getCause() != null) {
                errorMsg = e.getCause().getMessage();
            } else {
                errorMsg = e.getMessage();
            }
        }
        return "";
    }

    @Override
    public String getName() {
        return "d_r0";
    }
}
