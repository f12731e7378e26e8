/*
 * Reports the device's boot moment as epoch milliseconds under the key d_b0, at high task
 * priority.
 */
package com.ss.android.deviceregister.dtrait.extra_finger.impl;

import android.content.Context;
import android.os.SystemClock;

import com.ss.android.deviceregister.dtrait.constant.DTraitConstant;
import com.ss.android.deviceregister.dtrait.extra_finger.BaseExtraLoader;

import org.json.JSONObject;

/**
 * description: 设备开机时刻（毫秒）
 * System.currentTimeMillis：来源于系统从 1970 年到现在的时间（毫秒）
 * SystemClock.elapsedRealtime：Android 设备从开机到现在经过了的时长（毫秒），包括休眠时间
 */
public class DB0Loader extends BaseExtraLoader {

    public DB0Loader(final Context context, final JSONObject configData) {
        super(context, configData, DTraitConstant.TaskPriority.HIGH);
    }

    @Override
    public String load() {
        // Wall-clock time minus time since boot: for example, 1,700,000,000,000 minus 3,600,000
        // gives 1,699,996,400,000. Changing the wall clock shifts this value.
        return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    @Override
    public String getName() {
        return "d_b0";
    }
}
