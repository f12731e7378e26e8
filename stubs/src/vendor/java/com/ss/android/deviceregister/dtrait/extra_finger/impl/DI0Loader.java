// Stand-in for the device-register SDK's d_i0 loader (com.ss.android.deviceregister.dtrait.extra_finger.impl.DI0Loader),
// not in the tree and not served by any registry: asks the native manager about the config's "bids" array (named after
// DTraitNativeManager.getDI0Result's parameter; the config layout is not in the tree). Without the native library
// the value is empty.
package com.ss.android.deviceregister.dtrait.extra_finger.impl;

import android.content.Context;

import com.ss.android.deviceregister.dtrait.constant.DTraitConstant;
import com.ss.android.deviceregister.dtrait.extra_finger.BaseExtraLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class DI0Loader extends BaseExtraLoader {

    public DI0Loader(final Context context, final JSONObject configData) {
        super(context, configData, DTraitConstant.TaskPriority.NORMAL);
    }

    @Override
    public String load() {
        final JSONArray array = configData.optJSONArray("bids");
        if (array == null || array.length() == 0) {
            return "";
        }
        if (dTraitNativeManager == null) {
            errorMsg = "dTraitNativeManager is null";
            return "";
        }
        final String[] bids = new String[array.length()];
        for (int i = 0; i < bids.length; i++) {
            bids[i] = array.optString(i);
        }
        return dTraitNativeManager.getDI0Result(bids);
    }

    @Override
    public String getName() {
        return DTraitConstant.D_I0;
    }
}
