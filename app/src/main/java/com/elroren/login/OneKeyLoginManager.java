/*
 * Wraps the one-key login service. init configures the service once with the carrier credentials
 * and an event monitor. The two fetch methods ask the service for a masked phone number or an auth
 * token and pass the result to a callback supplied by the caller. Both fetches need init to have
 * run first; otherwise the framework returns no service and the callback gets error code "-1". SDK
 * monitor events are passed by reflection to a separate analytics helper class, and getAppId turns
 * carrier names returned by the service into app IDs.
 */
package com.elroren.login;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.account.platform.api.IOnekeyLoginService;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.onekey.IOnekeyMonitor;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginConfig;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class OneKeyLoginManager {
    private static final String TAG = "OneKeyLoginManager";
    /**
     * Set only after AuthorizeFramework.init returns, so if setup throws, a later init call tries
     * again. Once true, further init calls return at once.
     */
    private static boolean isInitialized = false;

    /**
     * The helper class is looked up by name at run time, so this class compiles and runs without
     * it being present. A failed lookup is only logged.
     */
    private static final String APPLOG_HELPER_CLASS = "com.elroren.applog.AppLogHelper";
    public interface TokenCallback {
        void onSuccess(String appId, String token, String gwAuth);

        void onError(String code, String message);
    }

    public interface PhoneNumberCallback {
        void onSuccess(String phoneNumber, String carrier);

        void onError(String code, String message);
    }

    /**
     * Finds the named public static method on the helper class on every call and invokes it with a
     * null receiver. Only the listed reflection failures are caught and logged, so other runtime
     * errors reach the caller.
     */
    private static void invokeAppLogMethod(String methodName, Class<?>[] parameterTypes, Object... args) {
        try {
            Class<?> appLogHelperClass = Class.forName(APPLOG_HELPER_CLASS);
            Method method = appLogHelperClass.getMethod(methodName, parameterTypes);
            method.invoke(null, args);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "AppLogHelper class not found", e);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Method " + methodName + " not found in AppLogHelper", e);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "Error invoking method " + methodName, e);
        }
    }

    public static void init(Context context) {
        if (isInitialized) {
            return;
        }
        // Every SDK monitor event is forwarded as reportEvent(String, JSONObject) on the helper
        // class.
        OnekeyLoginConfig config = new OnekeyLoginConfig(new IOnekeyMonitor() {
            @Override
            public void onEvent(String eventName, JSONObject jsonObject) {
                // 使用反射调用 AppLogHelper 的 reportEvent 方法
                forwardAppLogMethod("reportEvent",
                        new Class[]{String.class, JSONObject.class},
                        new Object[]{eventName, jsonObject});
            }
        })
        .setCMSetting(OneKeyLoginConstants.Mobile.getAppId(), OneKeyLoginConstants.Mobile.getAppKey())
        .setCTSetting(OneKeyLoginConstants.Telecom.getAppId(), OneKeyLoginConstants.Telecom.getAppKey())
        .setCUSetting(OneKeyLoginConstants.Unicom.getAppKey(), OneKeyLoginConstants.Unicom.getAppId());
        AuthorizeFramework.init(context, new OnekeyLoginServiceIniter(config));
        isInitialized = true;
    }

    public static void getOneKeyLoginPhoneNumber(PhoneNumberCallback callback) {
        // The service is null until init has run. That case is reported to the callback as code
        // "-1" instead of calling the service.
        IOnekeyLoginService service = AuthorizeFramework.getService(IOnekeyLoginService.class);
        if (service == null) {
            Log.e(TAG, "OneKeyLoginService not initialized");
            if (callback != null) {
                callback.onError("-1", "OneKeyLoginService not initialized");
            }
            return;
        }

        service.getPhoneInfo(new AuthorizeCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                if (bundle != null) {
                    // The masked number comes from the "security_phone" entry, while the carrier
                    // name is read from the service itself at the moment of success.
                    String phoneNumber = bundle.getString("security_phone");
                    String carrier = service.getCarrier();
                    if (callback != null) {
                        callback.onSuccess(phoneNumber, carrier);
                    }
                }
            }

            @Override
            public void onError(AuthorizeErrorResponse response) {
                Log.e(TAG, "Get phone number failed: " + response.platformErrorCode + " - " + response.platformErrorMsg);
                if (callback != null) {
                    callback.onError(response.platformErrorCode, response.platformErrorMsg);
                }
            }
        });
    }

    public static void getOneKeyLoginToken(TokenCallback callback) {
        IOnekeyLoginService service = AuthorizeFramework.getService(IOnekeyLoginService.class);
        if (service == null) {
            Log.e(TAG, "OneKeyLoginService not initialized");
            if (callback != null) {
                callback.onError("-1", "OneKeyLoginService not initialized");
            }
            return;
        }

        service.getAuthToken(new AuthorizeCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                if (bundle != null) {
                    // raw_result is the carrier's full JSON reply. It is parsed only for the
                    // telecom carrier, where gwAuth is taken from its data object.
                    String rawResult = bundle.getString("raw_result");
                    String authToken = bundle.getString("access_token");
                    String carrier = service.getCarrier();
                    String appId = getAppId(carrier);
                    String gwAuth = "";
                    // Example: a raw_result of {"data":{"gwAuth":"g1"}} yields gwAuth "g1". A
                    // missing data object, a missing key or an unparsable string leaves it as "",
                    // and so does any carrier other than "telecom".
                    if (AccountTelecom.equals(carrier)) {
                        try {
                            JSONObject rawResultJson = new JSONObject(rawResult);
                            JSONObject dataJson = rawResultJson.optJSONObject("data");
                            if (dataJson != null) {
                                gwAuth = dataJson.optString("gwAuth","");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }

                    if (callback != null) {
                        callback.onSuccess(appId, authToken, gwAuth);
                    }
                }
            }

            @Override
            public void onError(AuthorizeErrorResponse response) {
                Log.e(TAG, "Get auth token failed: " + response.platformErrorCode + " - " + response.platformErrorMsg);
                if (callback != null) {
                    callback.onError(response.platformErrorCode, response.platformErrorMsg);
                }
            }
        });
    }

    public static final String AccountMobile = "mobile";
    public static final String AccountTelecom = "telecom";
    public static final String AccountUnion = "unicom";
    /**
     * Maps a carrier name from the service to that carrier's configured app ID, e.g. "telecom"
     * gives the Telecom ID. A name that matches none of the three constants gives an empty string.
     */
    public static String getAppId(String carrier) {
        switch (carrier) {
            case AccountMobile:
                return OneKeyLoginConstants.Mobile.getAppId();
            case AccountTelecom:
                return OneKeyLoginConstants.Telecom.getAppId();
            case AccountUnion:
                return OneKeyLoginConstants.Unicom.getAppId();
            default:
                return "";
        }
    }

    /**
     * Public entry to the reflective helper call, used by the SDK monitor in init. The arguments
     * must match parameterTypes in count and type for the lookup and the call to succeed.
     */
    public static void forwardAppLogMethod(String methodName, Class[] parameterTypes, Object[] args) {
        invokeAppLogMethod(methodName, parameterTypes, args);
    }
}
