// Stand-in for the vendor device-registration SDK's manager (com.ss.android.deviceregister.DeviceRegisterManager), not
// in the tree and not served by any registry. Plain stand-in: no device is registered here, so the registration path
// the host chooses is taken and not kept; dtrait requests go to the dtrait service. The new-user mode and the device
// option are switches nothing here turns on. Config-update listeners are taken and not kept: nothing here
// registers, so none would be called.
package com.ss.android.deviceregister;

import android.content.Context;

import com.ss.android.deviceregister.dtrait.DTraitService;
import com.ss.android.deviceregister.dtrait.constant.DTraitRiskType;

import java.util.Map;

public final class DeviceRegisterManager {
    private DeviceRegisterManager() {
    }

    /** True hands registration to the analytics SDK's own installer. */
    public static void setSwitchToBdtracker(boolean enable) {
    }

    public static Map<String, String> getDTrait(Context context, String path, DTraitRiskType riskType, int timeoutMs,
                                                boolean useFast) {
        return DTraitService.getInstance(context).getDTraitManager().getDTrait(path, riskType, timeoutMs, useFast);
    }

    public static boolean isNewUserMode(Context context) {
        return false;
    }

    public static boolean isEnableDouyinDeviceOpt() {
        return false;
    }

    public static void addOnDeviceConfigUpdateListener(OnDeviceConfigUpdateListener listener) {
    }

    public interface OnDeviceConfigUpdateListener {
        void onRemoteConfigUpdate(boolean success, boolean noPreviousDid);

        void onDeviceRegistrationInfoChanged(String did, String iid);

        void onDidLoadLocally(boolean success);
    }
}
