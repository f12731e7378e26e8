/*
 * Builds and sends the HTTP calls of the sensor-ball check: fetching its config, verifying
 * collected data, sending feedback, and the dispatch and dispatch-notify requests. Each public
 * call builds a shared query (subtype, optional detail, app id), a JSON content-type header and a
 * URL under the configured "auth" host, then posts through TuringCommonRequest. Results go back
 * through one of three callback interfaces or INetWorkCallBack, except dispatchNotify, which only
 * logs. Failures are turned into short reason strings such as "request_failed", "config_invalid"
 * or whatever safeReason picks. A call's callback may run from inside doPost's network callback or
 * straight away in the catch block when doPost throws.
 */
package com.bytedance.bdturing.sensorball;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.bdturing.BdTuring;
import com.bytedance.bdturing.BdTuringConfig;
import com.bytedance.bdturing.LogUtil;
import com.bytedance.bdturing.livedetect.net.CommonResponse;
import com.bytedance.bdturing.livedetect.net.INetWorkCallBack;
import com.bytedance.bdturing.setting.SettingsManager;
import com.bytedance.bdturing.ttnet.ITuringNetworkCallBack;
import com.bytedance.bdturing.ttnet.TuringCommonRequest;
import com.bytedance.bdturing.utils.EnCryptUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SensorBallApi {
    private static final String TAG = "SensorBallApi";
    public static final String DEFAULT_SUBTYPE = "sensor_ball";
    /**
     * Paths are relative to host(), so with DEFAULT_SUBTYPE this becomes "sensor_ball/get"
     * appended after the host's trailing slash.
     */
    private static final String PATH_GET = DEFAULT_SUBTYPE + "/get";
    private static final String PATH_VERIFY = DEFAULT_SUBTYPE + "/verify";
    private static final String PATH_FEEDBACK = "feedback/detail";
    private static final String PATH_DISPATCH = "dispatch";
    private static final String PATH_DISPATCH_NOTIFY = "dispatch_notify";
    private static final String HTTPS_SCHEME = "https://";

    /**
     * Receives the config fetch result; salt and ticket come from the response and must be kept
     * for the later verify call.
     */
    public interface ConfigCallback {
        void onResult(boolean success,
                      @Nullable CommonResponse response,
                      @Nullable String reason,
                      @Nullable String salt,
                      @Nullable String ticket,
                      @Nullable JSONObject config);

        /**
         * Lets failure paths report without a config object by forwarding null as the sixth
         * argument to the abstract overload.
         */
        default void onResult(boolean success,
                              @Nullable CommonResponse response,
                              @Nullable String reason,
                              @Nullable String salt,
                              @Nullable String ticket) {
            onResult(success, response, reason, salt, ticket, null);
        }
    }

    /**
     * The last flag tells the caller whether to fall back: it is true on network errors and when
     * the server code is zero or negative.
     */
    public interface VerifyCallback {
        void onResult(boolean success,
                      @Nullable CommonResponse response,
                      @Nullable String reason,
                      boolean fallebackRequired);
    }

    public interface FeedbackCallback {
        void onResult(boolean success,
                      @Nullable CommonResponse response,
                      @Nullable String reason);
    }

    /**
     * Normalises the configured "auth" host into a base URL: the https scheme is prepended when
     * absent and a trailing slash appended when absent. An empty or null host gives an empty
     * string, so every URL then collapses to the bare relative path.
     */
    @NonNull
    private static String host() {
        String url = SettingsManager.INSTANCE.getHost("auth");
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith(HTTPS_SCHEME)) {
                sb.append(HTTPS_SCHEME);
            }
            sb.append(url);
            if (!url.endsWith("/")) {
                sb.append("/");
            }
        }
        return sb.toString();
    }

    @NonNull
    public static String getUrl() {
        return host() + PATH_GET;
    }

    @NonNull
    public static String verifyUrl() {
        return host() + PATH_VERIFY;
    }

    @NonNull
    public static String feedbackUrl() {
        return host() + PATH_FEEDBACK;
    }

    @NonNull
    public static String dispatchUrl() {
        return host() + PATH_DISPATCH;
    }

    @NonNull
    public static String dispatchNotifyUrl() {
        return host() + PATH_DISPATCH_NOTIFY;
    }

    /**
     * Asks the server for the sensor-ball config; the reply is checked and unpacked by
     * handleConfigResponse before the callback runs.
     */
    public static void requestConfig(@NonNull String subtype,
                                     @NonNull String detail,
                                     @NonNull ConfigCallback callback) {
        Map<String, String> query = baseQuery(subtype, detail);
        Map<String, String> headers = jsonHeader();
        TuringCommonRequest request = new TuringCommonRequest(getUrl(), query, null, null, headers);
        try {
            request.doPost(new ITuringNetworkCallBack() {
                @Override
                public void onResponse(@NonNull CommonResponse response) {
                    handleConfigResponse(response, callback);
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    // Exception is required by printException, so a non-Exception Throwable such
                    // as an Error is wrapped first.
                    LogUtil.printException(throwable instanceof Exception
                            ? (Exception) throwable
                            : new Exception(throwable));
                    callback.onResult(false, null,
                            "request_failed", null, null);
                }
            });
        } catch (Exception e) {
            LogUtil.printException(e);
            callback.onResult(false, null,
                    "request_failed", null, null);
        }
    }

    /**
     * Reports success only when a ticket, a salt and a parsed config object are all present. Any
     * missing piece gives "config_invalid" along with whatever salt and ticket were read.
     */
    private static void handleConfigResponse(@NonNull CommonResponse response,
                                             @NonNull ConfigCallback callback) {
        try {
            JSONObject payload = response.data;
            if (payload == null) {
                // A response without a data object is treated like a transport failure, and the
                // response itself is not passed on.
                callback.onResult(false, null, "request_failed", null, null);
                return;
            }
            String ticket = payload.optString("ticket", "");
            String salt = payload.optString("salt", "");
            String dataCipher = payload.optString("data", "");
            JSONObject configJson = null;
            // Encrypted config is decrypted with the salt; otherwise a plain "config" object is used
            if (!TextUtils.isEmpty(dataCipher) && !TextUtils.isEmpty(salt)) {
                String plain = EnCryptUtil.aesDecrypt(dataCipher, salt);
                if (!TextUtils.isEmpty(plain)) {
                    try {
                        configJson = new JSONObject(plain);
                    } catch (Exception ignore) {
                    }
                }
            } else {
                configJson = payload.optJSONObject("config");
            }

            // Ticket and salt are required even when the config arrived unencrypted.
            if (TextUtils.isEmpty(ticket) || TextUtils.isEmpty(salt) || configJson == null) {
                callback.onResult(false, response, "config_invalid", salt, ticket);
                return;
            }
            callback.onResult(true, response, null, salt, ticket, configJson);
        } catch (Exception e) {
            LogUtil.printException(e);
            // Unexpected exceptions still hand back the response so the caller can inspect it, but
            // salt and ticket are dropped.
            callback.onResult(false, response, "request_failed", null, null);
        }
    }

    /**
     * Posts the collected data as form fields, adding the ticket only when it is non-empty.
     */
    public static void verify(@NonNull String subtype,
                              @NonNull String detail,
                              @Nullable String ticket,
                              @NonNull String data,
                              @NonNull VerifyCallback callback) {
        Map<String, String> query = baseQuery(subtype, detail);
        Map<String, String> form = new HashMap<>();
        form.put("data", data);
        if (!TextUtils.isEmpty(ticket)) {
            form.put("ticket", ticket);
        }
        Map<String, String> headers = jsonHeader();
        TuringCommonRequest request = new TuringCommonRequest(verifyUrl(), query, form, headers);
        try {
            request.doPost(new ITuringNetworkCallBack() {
                @Override
                public void onResponse(@NonNull CommonResponse response) {
                    // Only HTTP-style code 200 counts as success. For example, code 500 gives
                    // success false and fallback false with a reason from safeReason, while code 0
                    // or -1 gives fallback true.
                    boolean success = response.code == 200;
                    boolean fallback = response.code <= 0;
                    callback.onResult(success, response, success ? null : safeReason(response), fallback);
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    LogUtil.printException(throwable instanceof Exception
                            ? (Exception) throwable
                            : new Exception(throwable));
                    // Transport failures always request fallback, matching the non-positive code
                    // case above.
                    callback.onResult(false, null, "request_failed", true);
                }
            });
        } catch (Exception e) {
            LogUtil.printException(e);
            callback.onResult(false, null, "request_failed", true);
        }
    }

    /**
     * Sends feedback as a JSON body. The ticket goes in first and the feedback fields after, so a
     * "ticket" key inside feedback replaces the argument. The callback is optional and every use
     * is null-checked.
     */
    public static void submitFeedback(@NonNull String subtype,
                                      @NonNull String detail,
                                      @Nullable String ticket,
                                      @NonNull JSONObject feedback,
                                      @Nullable FeedbackCallback callback) {
        Map<String, String> query = baseQuery(subtype, detail);
        JSONObject payload = new JSONObject();
        try {
            if (!TextUtils.isEmpty(ticket)) {
                payload.put("ticket", ticket);
            }
            Iterator<String> keys = feedback.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                payload.put(key, feedback.opt(key));
            }
        } catch (Exception e) {
            LogUtil.printException(e);
        }
        Map<String, String> headers = jsonHeader();
        TuringCommonRequest request = new TuringCommonRequest(feedbackUrl(), query, null, payload, headers);
        try {
            request.doPost(new ITuringNetworkCallBack() {
                @Override
                public void onResponse(@NonNull CommonResponse response) {
                    boolean success = response.code == 200;
                    if (callback != null) {
                        callback.onResult(success, response,
                                success ? null : safeReason(response));
                    }
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    LogUtil.printException(throwable instanceof Exception
                            ? (Exception) throwable
                            : new Exception(throwable));
                    if (callback != null) {
                        callback.onResult(false, null, "request_failed");
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.printException(e);
            if (callback != null) {
                callback.onResult(false, null, "request_failed");
            }
        }
    }

    /**
     * Reports why sensors are unavailable; the reason travels as a query parameter on top of the
     * base query.
     */
    public static void dispatch(@NonNull String subtype,
                                @NonNull String detail,
                                @NonNull String reason,
                                @NonNull INetWorkCallBack callback) {
        Map<String, String> query = baseQuery(subtype, detail);
        // This works only because baseQuery returns a new mutable map on each call.
        query.put("sensor_unavailable_reason", reason);
        Map<String, String> headers = jsonHeader();
        TuringCommonRequest request = new TuringCommonRequest(dispatchUrl(), query, null, null, headers);
        try {
            request.doPost(new ITuringNetworkCallBack() {
                @Override
                public void onResponse(@NonNull CommonResponse response) {
                    // Passes the raw code and data through without judging success, swapping a
                    // null message for an empty string.
                    callback.onResponse(
                            response.code,
                            response.data,
                            response.message == null ? "" : response.message
                    );
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    callback.onError(throwable);
                }
            });
        } catch (Exception e) {
            LogUtil.printException(e);
            callback.onError(e);
        }
    }

    /**
     * A best-effort notify call with no callback: the outcome is only logged, and an empty
     * notifySubtype sends an empty form.
     */
    public static void dispatchNotify(@NonNull String subtype,
                                      @NonNull String detail,
                                      @Nullable String notifySubtype) {
        Map<String, String> query = baseQuery(subtype, detail);
        Map<String, String> form = new HashMap<>();
        if (!TextUtils.isEmpty(notifySubtype)) {
            form.put("subtype", notifySubtype);
        }
        Map<String, String> headers = jsonHeader();
        TuringCommonRequest request = new TuringCommonRequest(dispatchNotifyUrl(), query, form, headers);
        try {
            request.doPost(new ITuringNetworkCallBack() {
                @Override
                public void onResponse(@NonNull CommonResponse response) {
                    LogUtil.i(TAG, "dispatch_notify success code=" + response.code);
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    LogUtil.i(TAG, "dispatch_notify failed: " + throwable.getMessage());
                }
            });
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }

    /**
     * An empty subtype is replaced by DEFAULT_SUBTYPE, an empty detail is omitted, and "aid" is
     * added only when the BdTuring config exists and has a non-empty app id.
     */
    @NonNull
    private static Map<String, String> baseQuery(@NonNull String subtype, @NonNull String detail) {
        Map<String, String> map = new HashMap<>();
        map.put("subtype", TextUtils.isEmpty(subtype) ? DEFAULT_SUBTYPE : subtype);
        if (!TextUtils.isEmpty(detail)) {
            map.put("detail", detail);
        }
        BdTuringConfig config = BdTuring.getInstance().getConfig();
        if (config != null && !TextUtils.isEmpty(config.getAppId())) {
            map.put("aid", config.getAppId());
        }
        return map;
    }

    @NonNull
    private static Map<String, String> jsonHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        return headers;
    }

    /**
     * Picks the most specific failure text: sec_message first, then message, then "verify_failed".
     * A null response gives "request_failed". It is shared by verify and feedback.
     */
    @NonNull
    private static String safeReason(@Nullable CommonResponse response) {
        if (response == null) {
            return "request_failed";
        }
        if (!TextUtils.isEmpty(response.sec_message)) {
            return response.sec_message;
        }
        if (!TextUtils.isEmpty(response.message)) {
            return response.message;
        }
        return "verify_failed";
    }

    /**
     * All members are static, and the private constructor keeps the class from being instantiated.
     */
    private SensorBallApi() {
    }
}
