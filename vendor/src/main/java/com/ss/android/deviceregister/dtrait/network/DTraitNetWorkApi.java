/*
 * Posts a byte body to a URL and parses the reply as JSON, taking the encrypted send path when the
 * register config asks for it. Network errors are logged rather than thrown, and an empty or
 * non-JSON reply yields an empty JSONObject.
 */
package com.ss.android.deviceregister.dtrait.network;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.deviceregister.core.DeviceRegisterConfig;

import org.json.JSONObject;

public class DTraitNetWorkApi {
    public static JSONObject doRequest(Context context, String urlStr, byte[] post, boolean mayCreateDeviceId) {
        String result = "";
        try {
            Logger.d("[dt] LoaderNetworkHandler# sendEncryptLog url:" + urlStr);
            if (DeviceRegisterConfig.isEncrypt()) {
                try {
                    // The URL is passed ending in '?' when it has no query yet and in '&' when it
                    // already has one, e.g. ".../?req_id=7" becomes ".../?req_id=7&".
                    result = NetUtil.sendEncryptLog(null, (urlStr.indexOf('?') < 0) ? urlStr + "?" : urlStr + "&", post, context, false, null, null,
                            null, mayCreateDeviceId, false);
                } catch (RuntimeException e) {
                    Logger.d("[dt] LoaderNetworkHandler# sendEncryptLog network error " + e.getMessage() + ", try to doPost not encrypt");
                    // Only a RuntimeException from the encrypted send falls back to doPost. Other
                    // exceptions reach the outer catch and leave result as "".
                    result = NetUtil.doPost(urlStr, post, true, "application/json; charset=utf-8", true, null, mayCreateDeviceId, false);
                }
            } else {
                try {
                    result = NetUtil.doPost(urlStr, post, false, "application/json; charset=utf-8", true, null, mayCreateDeviceId, false);
                } catch (Exception e) {
                    Logger.d("[dt] LoaderNetworkHandler# NetUtil.doPost network error " + e.getMessage());
                }
            }
        } catch (Exception e) {
            Logger.d("[dt] LoaderNetworkHandler# stats_collect network error " + e.getMessage());
        }
        try {
            // An empty result makes the JSONObject constructor throw, so a failed request also
            // ends in an empty object.
            return new JSONObject(result);
        } catch (Exception e) {
            Logger.d("[dt] LoaderNetworkHandler# encrypt error: " + e.getMessage());
            return new JSONObject();
        }
    }
}
