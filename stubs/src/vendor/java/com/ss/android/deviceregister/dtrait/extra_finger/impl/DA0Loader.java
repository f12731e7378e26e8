// Stand-in for the device-register SDK's d_a0 loader (com.ss.android.deviceregister.dtrait.extra_finger.impl.DA0Loader),
// not in the tree and not served by any registry: asks the native manager for the config's "bid" (named after
// DTraitNativeManager.getA0Result's parameter; the config layout is not in the tree). Without the native library
// the value is empty.
package com.ss.android.deviceregister.dtrait.extra_finger.impl;

import android.content.Context;

import com.ss.android.deviceregister.dtrait.constant.DTraitConstant;
import com.ss.android.deviceregister.dtrait.extra_finger.BaseExtraLoader;

import org.json.JSONObject;

public class DA0Loader extends BaseExtraLoader {

    public DA0Loader(final Context context, final JSONObject configData) {
        super(context, configData, DTraitConstant.TaskPriority.NORMAL);
    }

    @Override
    public String load() {
        if (dTraitNativeManager == null) {
            errorMsg = "dTraitNativeManager is null";
            return "";
        }
        return dTraitNativeManager.getA0Result(configData.optString("bid"));
    }

    @Override
    public String getName() {
        return DTraitConstant.D_A0;
    }
}
