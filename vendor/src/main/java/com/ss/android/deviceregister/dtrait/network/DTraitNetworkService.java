/*
 * Builds the two DTrait requests: a stats-collect call whose JSON reply is returned, and a bind
 * call whose reply is only logged. Each serialises params to UTF-8 and adds a fresh req_id query
 * parameter to a fixed host and path. Each then sends through DTraitNetWorkApi.doRequest. Neither
 * method throws; failures are logged.
 */
package com.ss.android.deviceregister.dtrait.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.bdinstall.util.RequestIdGenerator;
import com.bytedance.common.utility.Logger;
import com.bytedance.security.Sword.Sword;
import com.ss.android.deviceregister.base.RegistrationHeaderHelper;

import org.json.JSONObject;

public class DTraitNetworkService {

    /**
     * 统计 SDK 的请求域名
     */
    private final static String HOST = "https://log.example";

    /**
     * 统计 SDK 通信接口，服务&数据
     */
    private final static String PATH_DEVICE_STATS_COLLECT = "/service/3/device_sdk/stats_collect/";

    /**
     * DTrait 绑定接口
     */
    private final static String PATH_DEVICE_DTRAIT = "/service/2/dtrait/";

    /**
     * 统计 SDK 通信接口，服务&数据
     */
    public static JSONObject doStatsCollectRequest(Context ctx, JSONObject params, boolean mayCreateDeviceId) {
        // Starts empty, so if params cannot be serialised the request still goes out with an empty
        // body.
        byte[] param = new byte[]{};
        try {
            param = params.toString().getBytes("UTF-8");
            // The stats body is the Sword clientPackedBase64 output re-encoded as UTF-8. If this
            // step throws, param keeps the plain JSON bytes from the line before.
            param = Sword.clientPackedBase64(param, param.length).getBytes("UTF-8");
        } catch (Exception e) {
            Logger.e("[dt] DTraitNetworkHelper# sword encrypt error, " + e.getMessage());
        }
        JSONObject response = null;
        try {
            String url = Uri.parse(HOST + PATH_DEVICE_STATS_COLLECT)
                    .buildUpon()
                    .appendQueryParameter("req_id", RequestIdGenerator.getRequestId())
                    .build()
                    .toString();
            response = DTraitNetWorkApi.doRequest(ctx, url, param, mayCreateDeviceId);
            // The reply is printed only when the channel is local_test.
            if (TextUtils.equals(RegistrationHeaderHelper.getChannel(), "local_test")) {
                Logger.d("[dt] DTraitNetworkHelper# statsCollect request success " + response);
            }
        } catch (Exception e) {
            Logger.e("[dt] DTraitNetworkHelper# statsCollect network error " + e.getMessage());
        }
        // doRequest itself returns a non-null object. This covers an exception thrown before or
        // during the call, such as while building the URL.
        if (response == null) {
            response = new JSONObject();
        }
        return response;
    }

    /**
     * DTrait 绑定接口
     */
    public static void doBindDTraitRequest(Context context, JSONObject params, boolean mayCreateDeviceId) {
        byte[] param = new byte[]{};
        try {
            // Unlike the stats request, the bind body is sent as plain JSON bytes with no Sword
            // step.
            param = params.toString().getBytes("UTF-8");
        } catch (Exception e) {
            Logger.e("[dt] DTraitNetworkHelper# sword encrypt error, " + e.getMessage());
        }
        try {
            String url = Uri.parse(HOST + PATH_DEVICE_DTRAIT)
                    .buildUpon()
                    .appendQueryParameter("req_id", RequestIdGenerator.getRequestId())
                    .build()
                    .toString();
            JSONObject response = DTraitNetWorkApi.doRequest(context, url, param, mayCreateDeviceId);
            if (TextUtils.equals(RegistrationHeaderHelper.getChannel(), "local_test")) {
                Logger.i("[dt] DTraitNetworkHelper# bindDTrait request success " + response, null);
            }
        } catch (Exception e) {
            Logger.e("[dt] DTraitNetworkHelper# bindDTrait network error " + e.getMessage());
        }
    }
}
