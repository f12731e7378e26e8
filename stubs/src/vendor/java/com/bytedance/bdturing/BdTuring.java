// Stand-in for the verification SDK's entry point (com.bytedance.bdturing.BdTuring): the one instance, the
// configuration the host app gave it, and showVerifyDialog, which hands a request to the verification kind that
// takes its type (here the sensor ball, the one kind whose service the tree holds) or fails it with code 1. No host
// app initialises the SDK here, so there is no configuration.
package com.bytedance.bdturing;

import android.app.Activity;

import com.bytedance.bdturing.sensorball.SensorBallService;
import com.bytedance.bdturing.utils.JsonUtils;
import com.bytedance.bdturing.verify.ITuringVerifyService;
import com.bytedance.bdturing.verify.request.AbstractRequest;

import org.json.JSONObject;

public final class BdTuring {
    private static final BdTuring INSTANCE = new BdTuring();
    private volatile BdTuringConfig mConfig;

    private BdTuring() {
    }

    public static BdTuring getInstance() {
        return INSTANCE;
    }

    public BdTuringConfig getConfig() {
        return mConfig;
    }

    public void showVerifyDialog(Activity activity, AbstractRequest request, BdTuringCallback callback) {
        showVerifyDialog(activity, request, callback, false);
    }

    public void showVerifyDialog(Activity activity, AbstractRequest request, BdTuringCallback callback,
                                 boolean fromNative) {
        request.setActivity(activity);
        ITuringVerifyService service = SensorBallService.getInstance();
        if (service.isProcess(request.getType())) {
            service.execute(request, callback);
            return;
        }
        JSONObject data = new JSONObject();
        JsonUtils.putValue(data, "errorMsg", "no verify service for type " + request.getType());
        callback.onFail(1, data);
    }
}
