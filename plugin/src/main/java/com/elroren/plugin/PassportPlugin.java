/*
 * Exposes the account SDK's login, verification-code, phone-binding, password, account-switching
 * and account-list operations to JavaScript as a Capacitor plugin named Passport. Each plugin
 * method reads its arguments from the PluginCall and rejects with INVALID_PARAMS when a required
 * string is null or empty. It then obtains an SDK API singleton and settles the call from inside
 * the asynchronous SDK callback. Login flows also emit loginSuccess or loginError events to JS
 * listeners, except on the captcha path; binding, password-reset, code-validation and account-list
 * flows only settle the call. One-key carrier flows need AuthorizeFramework to hold an
 * IOnekeyLoginService, which initOneKeyLogin registers, and they fetch a carrier token before
 * calling the account API.
 */
package com.elroren.plugin;

import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.account.BDAccountExtraApiImpl;
import com.bytedance.sdk.account.IBDAccountExtraApi;
import com.bytedance.sdk.account.api.IBDAccountAPIV3;
import com.bytedance.sdk.account.api.IBDAccountPlatformAPI;
import com.bytedance.sdk.account.api.ICommonRequestApi;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.api.call.ValidateCodeResponse;
import com.bytedance.sdk.account.api.callback.LoginByTicketCallback;
import com.bytedance.sdk.account.api.callback.SwitchAuthCallback;
import com.bytedance.sdk.account.api.response.CommonRequestResponse;
import com.bytedance.sdk.account.api.response.LoginByTicketResponse;
import com.bytedance.sdk.account.api.response.SwitchAuthResponse;
import com.bytedance.sdk.account.impl.BDAccountAPIV3Impl;
import com.bytedance.sdk.account.impl.BDAccountPlatformImpl;
import com.bytedance.sdk.account.impl.CommonRequestImpl;
import com.bytedance.sdk.account.mobile.query.BindMobileQueryObj;
import com.bytedance.sdk.account.mobile.query.ChangeMobileNumQueryObj;
import com.bytedance.sdk.account.mobile.query.EmailLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.OneBindMobileQueryObj;
import com.bytedance.sdk.account.mobile.query.QuickLoginContinueQueryObj;
import com.bytedance.sdk.account.mobile.query.QuickLoginOnlyQueryObj;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.ResetPasswordQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.query.UserPasswordLoginQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.BindMobileCallback;
import com.bytedance.sdk.account.mobile.thread.call.ChangeMobileNumCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailLoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.OneBindMobileCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginContinueCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginOnlyCallback;
import com.bytedance.sdk.account.mobile.thread.call.ResetPasswordCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.bytedance.sdk.account.mobile.thread.call.UserPasswordLoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.ValidateCodeCallBack;
import com.bytedance.sdk.account.platform.api.IOnekeyLoginService;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.onekey.IOnekeyMonitor;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginConfig;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceImpl;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

@CapacitorPlugin(name = "Passport")
public class PassportPlugin extends Plugin {

    private static final String TAG = "PassportPlugin";
    /**
     * Per-instance guard so AuthorizeFramework.init runs at most once for this plugin object. It
     * is set only after init returns, so an exception thrown during init leaves it false and the
     * next initOneKeyLogin call tries again.
     */
    private boolean oneKeyLoginInitialized = false;

    private static final String ACCOUNT_MOBILE  = "mobile";
    private static final String ACCOUNT_UNICOM  = "unicom";
    private static final String ACCOUNT_UNICOM_V2 = "unicom_v2";
    private static final String ACCOUNT_TELECOM = "telecom";
    // Passport SDK 的 carrier key 与 SDK 内部 carrier 字符串的映射
    // "unicom" -> "unicom_v2"，其余保留原值

    private static final int    PLATFORM_TYPE_DOUYIN = 23063;
    /**
     * Fallback platform name that resolvePlatformName returns when the JS call omits platformName
     * (null or empty) and platformType equals PLATFORM_TYPE_DOUYIN.
     */
    private static final String PLATFORM_NAME_DOUYIN  = "aweme_v2";

    @Override
    public void load() {
        super.load();
    }

    // ==================== 一键登录 ====================

    @PluginMethod
    public void initOneKeyLogin(PluginCall call) {
        try {
            // Registers a single OnekeyLoginServiceIniter built from createOneKeyLoginConfig with
            // the plugin's Android context; repeated calls skip this block and go straight to the
            // lookup.
            if (!oneKeyLoginInitialized) {
                AuthorizeFramework.init(getContext(), new OnekeyLoginServiceIniter[]{
                        new OnekeyLoginServiceIniter(createOneKeyLoginConfig())
                });
                oneKeyLoginInitialized = true;
            }
            // The lookup runs on every call, not only the first, so the result reflects whether
            // AuthorizeFramework currently holds the service rather than trusting that init was
            // called.
            IOnekeyLoginService service = AuthorizeFramework.getService(IOnekeyLoginService.class);
            if (service == null) {
                Log.e(TAG, "initOneKeyLogin - 一键登录服务未初始化");
                call.reject("一键登录服务未初始化，请确认 AuthorizeFramework.init 已调用", "SERVICE_NOT_INIT");
                return;
            }

            JSObject result = new JSObject();
            result.put("success", true);
            call.resolve(result);
        } catch (Exception e) {
            Log.e(TAG, "initOneKeyLogin error", e);
            // Any exception from init or lookup rejects with INIT_ERROR; no loginError event is
            // sent because no login was attempted.
            call.reject("初始化一键登录失败: " + e.getMessage(), "INIT_ERROR");
        }
    }

    @PluginMethod
    public void oneKeyLoginGetPhoneNumber(PluginCall call) {
        // getOneKeyLoginService has already rejected the call when it returns null, so returning
        // here keeps the call from being settled twice.
        IOnekeyLoginService service = getOneKeyLoginService(call, "oneKeyLoginGetPhoneNumber");
        if (service == null) return;

        // Fetches only the masked number, not a login token; the result pairs the bundle's
        // security_phone value with the carrier reported by the service.
        service.getPhoneInfo(new AuthorizeCallback() {
            @Override
            public void onSuccess(Bundle data) {
                // A null bundle counts as failure with code "-1" and, unlike the token login flow,
                // emits no loginError event.
                if (data == null) {
                    call.reject("获取手机号失败: 无返回数据", "-1");
                    return;
                }
                String securityPhone = data.getString("security_phone");
                String carrier = service.getCarrier();
                Log.d(TAG, "oneKeyLoginGetPhoneNumber success - carrier: " + carrier);

                JSObject result = new JSObject();
                // Null values are replaced with empty strings, so in this success path JS receives
                // string fields for both maskPhone and carrier.
                result.put("maskPhone",    securityPhone != null ? securityPhone : "");
                result.put("carrier", carrier != null ? carrier : "");
                call.resolve(result);
            }

            @Override
            public void onError(AuthorizeErrorResponse errorResponse) {
                // notifyEvent is false: fetching the masked number is a pre-login step, so a
                // failure rejects the call without emitting loginError.
                handleAuthorizeError(call, errorResponse, "获取手机号失败", false);
            }
        });
    }

    @PluginMethod
    public void oneKeyLogin(PluginCall call) {
        IOnekeyLoginService service = getOneKeyLoginService(call, "oneKeyLogin");
        if (service == null) return;
        // oneKeyLogin and oneKeyLoginOnly differ only in this flag, which requestAuthToken uses
        // after the carrier token arrives to choose quickAuthlogin or quickAuthLoginOnly.
        requestAuthToken(call, service, false);
    }

    @PluginMethod
    public void oneKeyLoginOnly(PluginCall call) {
        IOnekeyLoginService service = getOneKeyLoginService(call, "oneKeyLoginOnly");
        if (service == null) return;
        // loginOnly = true routes the token to doQuickAuthLoginOnly, which sends no app id.
        requestAuthToken(call, service, true);
    }

    // ==================== 抖音/第三方登录 ====================

    @PluginMethod
    public void requestLoginForPlatform(PluginCall call) {
        // Step 1: 提取参数
        int platformType = call.getInt("platformType", 0);
        // The name is resolved before validation so a missing name can be filled from
        // platformType; e.g. platformType 23063 with no platformName yields "aweme_v2", while
        // platformType 5 with no name yields "" and is rejected by the name check below.
        String platformName = resolvePlatformName(platformType, call.getString("platformName"));
        String code = call.getString("code");

        // Step 2: 校验参数
        if (platformType <= 0) {
            // Checks run in the order type, name, code, so platformType 0 (the default when
            // absent) is reported as a missing ID even if the name and code are also absent.
            call.reject("必须提供平台 ID", "INVALID_PARAMS");
            return;
        }
        if (platformName == null || platformName.isEmpty()) {
            call.reject("必须提供平台名称", "INVALID_PARAMS");
            return;
        }
        if (code == null || code.isEmpty()) {
            call.reject("必须提供授权码", "INVALID_PARAMS");
            return;
        }

        // Step 3: 调用 SDK
        try {
            // A null platform API instance rejects with SDK_ERROR but, unlike the catch block
            // below, emits no loginError event.
            IBDAccountPlatformAPI platformAPI = BDAccountPlatformImpl.instance();
            if (platformAPI == null) {
                call.reject("无法创建三方账号 API 实例", "SDK_ERROR");
                return;
            }

            // Step 4: 处理额外参数
            JSObject extraParams = call.getObject("extraParams", null);
            // Copies the JS extraParams into a plain map; when extraParams is absent the map is
            // empty rather than null.
            Map<String, Object> extendInfo = getExtendInfo(extraParams);

            // platformType is sent as its decimal string, with 0L as the fixed long argument. The
            // outcome arrives asynchronously through createThirdPartyLoginCallback, which settles
            // the call and emits the matching event.
            platformAPI.ssoWithAuthCodeLogin(
                    String.valueOf(platformType),
                    platformName,
                    code,
                    0L,
                    extendInfo,
                    createThirdPartyLoginCallback(call)
            );
        } catch (Exception e) {
            // Synchronous failures, including a JSONException raised by getExtendInfo, both reject
            // with SDK_ERROR and emit loginError with code -1 and the exception message.
            Log.e(TAG, "requestLoginForPlatform error", e);
            call.reject("第三方登录失败: " + e.getMessage(), "SDK_ERROR");
            notifyLoginError(-1, e.getMessage());
        }
    }

    /**
     * Returns the caller's name when it is non-empty; otherwise it maps only PLATFORM_TYPE_DOUYIN
     * to a name and returns "" for every other type, which requestLoginForPlatform treats as
     * missing.
     */
    private String resolvePlatformName(int platformType, String platformName) {
        if (platformName != null && !platformName.isEmpty()) {
            return platformName;
        }
        if (platformType == PLATFORM_TYPE_DOUYIN) {
            return PLATFORM_NAME_DOUYIN;
        }
        return "";
    }

    /**
     * Declared to throw because JSObject.get can throw JSONException. Only top-level keys are
     * copied; nested objects or arrays go into the map as the JSON values get returns.
     */
    private Map<String, Object> getExtendInfo(JSObject extraParams) throws Exception {
        Map<String, Object> extendInfo = new HashMap<>();
        if (extraParams == null) {
            return extendInfo;
        }

        Iterator<String> keys = extraParams.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            extendInfo.put(key, extraParams.get(key));
        }
        return extendInfo;
    }

    private AbsApiCall<UserApiResponse> createThirdPartyLoginCallback(PluginCall call) {
        // Success requires a non-null response whose success flag is true. Anything else,
        // including a null response, rejects with the SDK's error fields (or -1 and a default
        // message) and emits loginError with the same code and text.
        return new AbsApiCall<UserApiResponse>() {
            @Override
            public void onResponse(UserApiResponse response) {
                if (response != null && response.success) {
                    Log.d(TAG, "requestLoginForPlatform success, logId: " + response.logId);
                    JSObject result = new JSObject();
                    result.put("success", true);
                    call.resolve(result);
                    // Both the promise and the loginSuccess listeners are notified, so JS code
                    // that only listens for events also learns of the login.
                    notifyLoginSuccess();
                } else {
                    String errorMsg = response != null ? response.errorMsg : "第三方登录失败";
                    int errorCode   = response != null ? response.error : -1;
                    Log.d(TAG, "requestLoginForPlatform failed - code: " + errorCode + ", message: " + errorMsg);
                    call.reject(errorMsg, String.valueOf(errorCode));
                    notifyLoginError(errorCode, errorMsg);
                }
            }
        };
    }

    // ==================== 发送/校验验证码 ====================

    @PluginMethod
    public void sendSMSCode(PluginCall call) {
        String mobile        = call.getString("mobile");
        // smsCodeType defaults to 24 when JS omits it and is passed to sendCode2 unchanged.
        int smsCodeType      = call.getInt("smsCodeType", 24);
        String ticket        = call.getString("ticket");

        if (mobile == null || mobile.isEmpty()) {
            call.reject("必须提供手机号", "INVALID_PARAMS");
            return;
        }

        // The API singleton is looked up per call; a null result rejects with SDK_ERROR before any
        // request is made.
        IBDAccountAPIV3 api = BDAccountAPIV3Impl.instance();
        if (api == null) {
            call.reject("无法创建账号 API 实例", "SDK_ERROR");
            return;
        }

        Map<String, String> extraParams = new HashMap<>();
        // is6Digits and mix_mode are sent as "1" on every request from this method.
        extraParams.put("is6Digits", "1");
        extraParams.put("mix_mode", "1");
        // The ticket is added only when JS passed a non-empty one, so an empty string is treated
        // like absence.
        if (ticket != null && !ticket.isEmpty()) {
            extraParams.put("ticket", ticket);
        }

        api.sendCode2(mobile, smsCodeType, extraParams, new SendCodeCallback() {
            @Override
            public void onSuccess(MobileApiResponse<SendCodeQueryObj> response) {
                // retryTime stays 0 when the response or its mobileObj is null, so JS receives a
                // number either way; otherwise it is the SDK's mResendTime.
                int retryTime = 0;
                if (response != null && response.mobileObj != null) {
                    retryTime = response.mobileObj.mResendTime;
                }
                Log.d(TAG, "sendSMSCode success - retryTime: " + retryTime);

                JSObject result = new JSObject();
                result.put("retryTime", retryTime);
                call.resolve(result);
            }

            @Override
            public void onError(MobileApiResponse<SendCodeQueryObj> response, int errorCode) {
                String errorMsg = response != null ? response.errorMsg : "发送验证码失败";
                // The response's own error code takes precedence; the callback's errorCode is used
                // only when response is null.
                int code = response != null ? response.error : errorCode;
                // When the SDK signals needCaptcha, the rejection carries verification data and no
                // loginError event. Otherwise a plain reject is followed by loginError, even
                // though this is a code request rather than a login.
                if (response != null && response.needCaptcha()) {
                    rejectWithCaptchaData(call, code, errorMsg,
                            response.mobileObj != null ? response.mobileObj.jsonResult : null);
                } else {
                    call.reject(errorMsg, String.valueOf(code));
                    notifyLoginError(code, errorMsg);
                }
            }
        });
    }

    // ==================== 快速登录 ====================

    @PluginMethod
    public void quickLoginWithPhone(PluginCall call) {
        String phone   = call.getString("phone");
        String smsCode = call.getString("smsCode");
        // captcha is optional and reaches quickLogin as-is, possibly null; only phone and smsCode
        // are required.
        String captcha = call.getString("captcha");

        if (phone == null || phone.isEmpty()) {
            call.reject("必须提供手机号", "INVALID_PARAMS");
            return;
        }
        if (smsCode == null || smsCode.isEmpty()) {
            call.reject("必须提供验证码", "INVALID_PARAMS");
            return;
        }

        IBDAccountAPIV3 api = BDAccountAPIV3Impl.instance();
        if (api == null) {
            call.reject("无法创建账号 API 实例", "SDK_ERROR");
            return;
        }

        // On success the response body is not inspected: the call resolves with success true and
        // loginSuccess is emitted.
        api.quickLogin(phone, smsCode, captcha, new QuickLoginCallback() {
            @Override
            public void onSuccess(MobileApiResponse<QuickLoginQueryObj> response) {
                JSObject result = new JSObject();
                result.put("success", true);
                call.resolve(result);
                notifyLoginSuccess();
            }

            @Override
            public void onError(MobileApiResponse<QuickLoginQueryObj> response, int errorCode) {
                String errorMsg = response != null ? response.errorMsg : "登录失败";
                int code = response != null ? response.error : errorCode;
                Log.d(TAG, "quickLoginWithPhone failed - code: " + code + ", message: " + errorMsg);
                // Same split as sendSMSCode: the captcha path rejects with verification data and
                // skips the event, and every other error also emits loginError.
                if (response != null && response.needCaptcha()) {
                    rejectWithCaptchaData(call, code, errorMsg,
                            response.mobileObj != null ? response.mobileObj.jsonResult : null);
                } else {
                    call.reject(errorMsg, String.valueOf(code));
                    notifyLoginError(code, errorMsg);
                }
            }
        });
    }

    @PluginMethod
    public void quickLoginOnlyWithPhone(PluginCall call) {
        String phone   = call.getString("phone");
        // Unlike quickLoginWithPhone, no captcha is read; quickLoginOnly receives null for that
        // argument.
        String smsCode = call.getString("smsCode");

        if (phone == null || phone.isEmpty()) {
            call.reject("必须提供手机号", "INVALID_PARAMS");
            return;
        }
        if (smsCode == null || smsCode.isEmpty()) {
            call.reject("必须提供验证码", "INVALID_PARAMS");
            return;
        }

        IBDAccountAPIV3 api = BDAccountAPIV3Impl.instance();
        if (api == null) {
            call.reject("无法创建账号 API 实例", "SDK_ERROR");
            return;
        }

        // Success resolves with success true and emits loginSuccess; the error path below has one
        // extra case that resolves instead of rejecting.
        api.quickLoginOnly(phone, smsCode, null, new QuickLoginOnlyCallback() {
            @Override
            public void onSuccess(MobileApiResponse<QuickLoginOnlyQueryObj> response) {
                JSObject result = new JSObject();
                result.put("success", true);
                call.resolve(result);
                notifyLoginSuccess();
            }

            @Override
            public void onError(MobileApiResponse<QuickLoginOnlyQueryObj> response, int errorCode) {
                String errorMsg = response != null ? response.errorMsg : "登录失败";
                int code = response != null ? response.error : errorCode;
                Log.d(TAG, "quickLoginOnlyWithPhone failed - code: " + code + ", message: " + errorMsg);

                // 用户不存在，返回 smsCodeKey 以便继续登录
                if (code == 1011 && response != null && response.mobileObj != null) {
                    String smsCodeKey = response.mobileObj.mSmsCodekey;
                    Log.d(TAG, "quickLoginOnlyWithPhone - 用户不存在, smsCodeKey: " + smsCodeKey);

                    // 通知前端需要验证码
                    JSObject event = new JSObject();
                    event.put("smsCodeKey", smsCodeKey);
                    notifyListeners("needSMSCode", event);

                    JSObject result = new JSObject();
                    result.put("success", false);
                    result.put("smsCodeKey", smsCodeKey);
                    call.resolve(result);
                    // Returning here skips both the reject and loginError, so the call is settled
                    // once, as a resolve.
                    return;
                }

                if (response != null && response.needCaptcha()) {
                    rejectWithCaptchaData(call, code, errorMsg,
                            response.mobileObj != null ? response.mobileObj.jsonResult : null);
                } else {
                    call.reject(errorMsg, String.valueOf(code));
                    notifyLoginError(code, errorMsg);
                }
            }
        });
    }

    @PluginMethod
    public void quickLoginOnlyContinue(PluginCall call) {
        // Second step of the quickLoginOnly flow: it needs the phone and the smsCodeKey returned
        // by quickLoginOnlyWithPhone, and no SMS code is sent.
        String phone      = call.getString("phone");
        String smsCodeKey = call.getString("smsCodeKey");

        if (phone == null || phone.isEmpty()) {
            call.reject("必须提供手机号", "INVALID_PARAMS");
            return;
        }
        if (smsCodeKey == null || smsCodeKey.isEmpty()) {
            call.reject("必须提供 smsCodeKey", "INVALID_PARAMS");
            return;
        }

        IBDAccountAPIV3 api = BDAccountAPIV3Impl.instance();
        if (api == null) {
            call.reject("无法创建账号 API 实例", "SDK_ERROR");
            return;
        }

        api.quickLoginContinue(phone, smsCodeKey, new QuickLoginContinueCallback() {
            @Override
            public void onSuccess(MobileApiResponse<QuickLoginContinueQueryObj> response) {
                JSObject result = new JSObject();
                result.put("success", true);
                call.resolve(result);
                notifyLoginSuccess();
            }

            @Override
            public void onError(MobileApiResponse<QuickLoginContinueQueryObj> response, int errorCode) {
                String errorMsg = response != null ? response.errorMsg : "继续登录失败";
                int code = response != null ? response.error : errorCode;
                Log.d(TAG, "quickLoginOnlyContinue failed - code: " + code + ", message: " + errorMsg);
                // There is no needCaptcha branch here: every error in this flow rejects plainly
                // and emits loginError.
                call.reject(errorMsg, String.valueOf(code));
                notifyLoginError(code, errorMsg);
            }
        });
    }

    // ==================== 绑定手机号 ====================

    @PluginMethod
    public void bindMobileNoPassword(PluginCall call) {
        String mobile      = call.getString("mobile");
        String code        = call.getString("code");
        String captcha     = call.getString("captcha");
        // unbindExists defaults to 0 and is forwarded to the SDK unchanged; captcha is optional.
        int unbindExists   = call.getInt("unbindExists", 0);

        if (mobile == null || mobile.isEmpty()) {
            call.reject("必须提供手机号", "INVALID_PARAMS");
            return;
        }
        if (code == null || code.isEmpty()) {
            call.reject("必须提供验证码", "INVALID_PARAMS");
            return;
        }

        IBDAccountAPIV3 api = BDAccountAPIV3Impl.instance();
        if (api == null) {
            call.reject("无法创建账号 API 实例", "SDK_ERROR");
            return;
        }

        // Binding is not a login, so neither success nor failure emits loginSuccess or loginError.
        api.bindMobileNoPassword(mobile, code, captcha, unbindExists, new BindMobileCallback() {
            @Override
            public void onSuccess(MobileApiResponse<BindMobileQueryObj> response) {
                JSObject result = new JSObject();
                result.put("success", true);
                call.resolve(result);
            }

            @Override
            public void onError(MobileApiResponse<BindMobileQueryObj> response, int errorCode) {
                // The default message is used when either the response or its message is null, so
                // the reject message is never null in this callback.
                String errorMsg = (response != null && response.errorMsg != null)
                        ? response.errorMsg : "绑定手机号失败";
                int code = response != null ? response.error : errorCode;
                Log.d(TAG, "bindMobileNoPassword failed - code: " + code + ", message: " + errorMsg);
                if (response != null && response.needCaptcha()) {
                    rejectWithCaptchaData(call, code, errorMsg,
                            response.mobileObj != null ? response.mobileObj.jsonResult : null);
                } else {
                    call.reject(errorMsg, String.valueOf(code));
                }
            }
        });
    }

    @PluginMethod
    public void oneKeyBindPhone(PluginCall call) {
        // unbindExists is captured here and read later inside the nested callbacks.
        int unbindExists = call.getInt("unbindExists", 0);
        Log.d(TAG, "oneKeyBindPhone called - unbindExists: " + unbindExists);

        IOnekeyLoginService service = getOneKeyLoginService(call, "oneKeyBindPhone");
        if (service == null) return;

        // Two asynchronous stages: the carrier token is fetched first and then handed to
        // oneBindMobile. The call is settled in whichever stage ends the flow.
        service.getAuthToken(new AuthorizeCallback() {
            @Override
            public void onSuccess(Bundle data) {
                if (data == null) {
                    call.reject("一键绑定失败: 无 token 数据", "-1");
                    return;
                }

                // The token is read from the access_token key. The carrier comes from the service,
                // not the bundle, and is mapped with mapCarrierForPassport before it is sent.
                String token   = data.getString("access_token");
                String carrier = service.getCarrier();
                Log.d(TAG, "oneKeyBindPhone - 获取 token 成功, carrier: " + carrier);

                IBDAccountAPIV3 api = BDAccountAPIV3Impl.instance();
                if (api == null) {
                    call.reject("无法创建账号 API 实例", "SDK_ERROR");
                    return;
                }

                // The mapped carrier turns "unicom" into "unicom_v2", and any other value, null
                // included, passes through. The two null arguments and unbindExists fill the
                // remaining oneBindMobile parameters.
                api.oneBindMobile(token, mapCarrierForPassport(carrier), null, unbindExists, null, new OneBindMobileCallback() {
                    @Override
                    public void onSuccess(MobileApiResponse<OneBindMobileQueryObj> response) {
                        JSObject result = new JSObject();
                        result.put("success", true);
                        call.resolve(result);
                    }

                    @Override
                    public void onError(MobileApiResponse<OneBindMobileQueryObj> response, int errorCode) {
                        String errorMsg = (response != null && response.errorMsg != null)
                                ? response.errorMsg : "一键绑定手机号失败";
                        int code = response != null ? response.error : errorCode;
                        Log.d(TAG, "oneKeyBindPhone failed - code: " + code + ", message: " + errorMsg);
                        if (response != null && response.needCaptcha()) {
                            rejectWithCaptchaData(call, code, errorMsg,
                                    response.mobileObj != null ? response.mobileObj.jsonResult : null);
                        } else {
                            call.reject(errorMsg, String.valueOf(code));
                        }
                    }
                });
            }

            @Override
            public void onError(AuthorizeErrorResponse errorResponse) {
                // notifyEvent is false: a token failure during binding rejects without a
                // loginError event.
                handleAuthorizeError(call, errorResponse, "获取运营商 token 失败（绑定）", false);
            }
        });
    }

    // ==================== 验证码校验 ====================

    @PluginMethod
    public void validateSMSCode(PluginCall call) {
        String code          = call.getString("code");
        // The default here is 28, unlike the 24 default in sendSMSCode; needTicket defaults to
        // true when JS omits it.
        int smsCodeType      = call.getInt("smsCodeType", 28);
        // needTicket 由前端传入，默认 true
        boolean needTicket   = call.getBoolean("needTicket", true);
        String captcha       = call.getString("captcha");

        Log.d(TAG, "validateSMSCode called - smsCodeType: " + smsCodeType + ", needTicket: " + needTicket);

        if (code == null || code.isEmpty()) {
            call.reject("必须提供验证码", "INVALID_PARAMS");
            return;
        }

        IBDAccountAPIV3 api = BDAccountAPIV3Impl.instance();
        if (api == null) {
            call.reject("无法创建账号 API 实例", "SDK_ERROR");
            return;
        }

        api.requestValidateSMSCode(code, smsCodeType, needTicket, new ValidateCodeCallBack() {
            @Override
            public void onSuccess(ValidateCodeResponse response) {
                JSObject result = new JSObject();
                result.put("success", true);
                // The ticket key appears in the result only when the response exists and getTicket
                // returns non-null, so JS must treat it as optional.
                if (response != null) {
                    String ticket = response.getTicket();
                    if (ticket != null) {
                        result.put("ticket", ticket);
                    }
                }
                call.resolve(result);
            }

            @Override
            public void onError(ValidateCodeResponse response, int errorCode) {
                String errorMsg = (response != null && response.errorMsg != null)
                        ? response.errorMsg : "验证码校验失败";
                int code = response != null ? response.error : errorCode;
                Log.d(TAG, "validateSMSCode failed - code: " + code + ", message: " + errorMsg);
                call.reject(errorMsg, String.valueOf(code));
            }
        });
    }

    // ==================== 更换手机号 ====================

    @PluginMethod
    public void changeMobileNumber(PluginCall call) {
        String mobile  = call.getString("mobile");
        String code    = call.getString("code");
        String ticket  = call.getString("ticket");
        // mobile, code and ticket are all required here; captcha stays optional.
        String captcha = call.getString("captcha");

        if (mobile == null || mobile.isEmpty()) {
            call.reject("必须提供新手机号", "INVALID_PARAMS");
            return;
        }
        if (code == null || code.isEmpty()) {
            call.reject("必须提供验证码", "INVALID_PARAMS");
            return;
        }
        if (ticket == null || ticket.isEmpty()) {
            call.reject("必须提供 ticket", "INVALID_PARAMS");
            return;
        }

        IBDAccountAPIV3 api = BDAccountAPIV3Impl.instance();
        if (api == null) {
            call.reject("无法创建账号 API 实例", "SDK_ERROR");
            return;
        }

        // The arguments go in the order mobile, code, captcha, ticket. No login events are emitted
        // for this flow on either outcome.
        api.changeMobileNum(mobile, code, captcha, ticket, new ChangeMobileNumCallback() {
            @Override
            public void onSuccess(MobileApiResponse<ChangeMobileNumQueryObj> response) {
                JSObject result = new JSObject();
                result.put("success", true);
                call.resolve(result);
            }

            @Override
            public void onError(MobileApiResponse<ChangeMobileNumQueryObj> response, int errorCode) {
                String errorMsg = (response != null && response.errorMsg != null)
                        ? response.errorMsg : "换绑手机号失败";
                int code = response != null ? response.error : errorCode;
                Log.d(TAG, "changeMobileNumber failed - code: " + code + ", message: " + errorMsg);
                if (response != null && response.needCaptcha()) {
                    rejectWithCaptchaData(call, code, errorMsg,
                            response.mobileObj != null ? response.mobileObj.jsonResult : null);
                } else {
                    call.reject(errorMsg, String.valueOf(code));
                }
            }
        });
    }

    // ==================== 账号切换 ====================

    @PluginMethod
    public void switchAccount(PluginCall call) {
        // 未提供 toUserId 和 secUserId 时回退到 id 参数
        String toUserId  = call.getString("toUserId");
        String secUserId = call.getString("secUserId");
        // Only when both target ids are null or empty is the id parameter read into toUserId; e.g.
        // a call with just id "42" proceeds as toUserId "42" through switchAuth.
        if ((toUserId == null || toUserId.isEmpty()) && (secUserId == null || secUserId.isEmpty())) {
            toUserId = call.getString("id");
        }

        // After the fallback, at least one of toUserId or secUserId must be non-empty.
        if ((toUserId == null || toUserId.isEmpty()) && (secUserId == null || secUserId.isEmpty())) {
            call.reject("必须提供目标账号 toUserId 或 secUserId", "INVALID_PARAMS");
            return;
        }

        // IBDAccountExtraApi 来自 account-sdk-extra-biz 库
        IBDAccountExtraApi api = BDAccountExtraApiImpl.instance();
        // A null instance rejects with SDK_ERROR and emits no event.
        if (api == null) {
            call.reject("无法获取 IBDAccountExtraApi 实例，请确认 account-sdk-extra-biz 依赖已正确引入", "SDK_ERROR");
            return;
        }

        // One callback serves both SDK paths. On failure it reports the callback's errorCode, not
        // response.error, and an empty errorMsg falls back to the default just like a null one.
        SwitchAuthCallback cb = new SwitchAuthCallback() {
            @Override
            public void onSuccess(SwitchAuthResponse response) {
                JSObject result = new JSObject();
                result.put("success", true);
                call.resolve(result);
                notifyLoginSuccess();
            }

            @Override
            public void onError(SwitchAuthResponse response, int errorCode) {
                String errorMsg = (response != null && response.errorMsg != null && !response.errorMsg.isEmpty())
                        ? response.errorMsg : "账号切换失败";
                Log.d(TAG, "switchAccount failed - code: " + errorCode + ", message: " + errorMsg);
                call.reject(errorMsg, String.valueOf(errorCode));
                notifyLoginError(errorCode, errorMsg);
            }
        };

        // secUserId takes precedence: when both ids are given, toUserId is ignored and
        // switchAuthWithSecUid is called with an empty extra-parameter map.
        if (secUserId != null && !secUserId.isEmpty()) {
            api.switchAuthWithSecUid(secUserId, new HashMap<>(), cb);
        } else {
            api.switchAuth(toUserId, cb);
        }
    }

    // ==================== 账号列表 ====================

    @PluginMethod
    public void getAccountList(PluginCall call) {
        // Generic GET to /passport/account/list/ with no query parameters; the JSON body is handed
        // to JS without being interpreted.
        ICommonRequestApi requestApi = CommonRequestImpl.instance();
        if (requestApi == null) {
            call.reject("无法获取 CommonRequestImpl 实例", "SDK_ERROR");
            return;
        }
        requestApi.doCommonGetRequestWithPath(
                "/passport/account/list/",
                new HashMap<>(),
                new AbsApiCall<CommonRequestResponse>() {
                    @Override
                    public void onResponse(CommonRequestResponse response) {
                        // A null response rejects with RESPONSE_NULL, a code that cannot come from
                        // the SDK's numeric errors.
                        if (response == null) {
                            Log.e(TAG, "getAccountList failed - response is null");
                            call.reject("请求失败: 响应为空", "RESPONSE_NULL");
                            return;
                        }
                        // A false success flag or a null data object both count as failure; the
                        // code sent is the response's numeric error as a string.
                        if (!response.success || response.data == null) {
                            String errorMsg = (response.errorMsg != null && !response.errorMsg.isEmpty())
                                    ? response.errorMsg : "获取账号列表失败";
                            Log.e(TAG, "getAccountList failed - code: " + response.error + ", message: " + errorMsg);
                            call.reject(errorMsg, String.valueOf(response.error));
                            return;
                        }
                        JSObject result = new JSObject();
                        result.put("success", true);
                        try {
                            // data is converted to a JS object when possible. If conversion
                            // throws, JS receives the JSON text as a string instead, so consumers
                            // must accept either shape.
                            result.put("data", JSObject.fromJSONObject(response.data));
                        } catch (Exception e) {
                            result.put("data", response.data.toString());
                        }
                        call.resolve(result);
                    }
                }
        );
    }

    // ==================== 手机号密码登录 ====================

    @PluginMethod
    public void loginWithPassword(PluginCall call) {
        String account      = call.getString("account");
        String password     = call.getString("password");
        // captcha is optional and passed to whichever login call is chosen below.
        String captcha      = call.getString("captcha");
        // accountType: 2=邮箱, 3=手机号, 其他=用户名（默认 4）
        int    accountType  = call.getInt("accountType", 4);

        Log.d(TAG, "loginWithPassword called - account: " + account +
                ", accountType: " + accountType);

        if (account == null || account.isEmpty()) {
            call.reject("必须提供账号", "INVALID_PARAMS");
            return;
        }
        if (password == null || password.isEmpty()) {
            call.reject("必须提供密码", "INVALID_PARAMS");
            return;
        }

        IBDAccountAPIV3 api = BDAccountAPIV3Impl.instance();
        if (api == null) {
            call.reject("无法创建账号 API 实例", "SDK_ERROR");
            return;
        }

        // Dispatch on accountType: 3 uses accountMobileLogin, 2 uses loginWithEmail, and any other
        // value, including the default 4, uses accountUserNameLogin. Each success path resolves
        // with success true and emits loginSuccess.
        switch (accountType) {
            case 3:
                // 手机号密码登录
                api.accountMobileLogin(account, password, captcha, new UserPasswordLoginQueryCallback() {
                    @Override
                    public void onSuccess(MobileApiResponse<UserPasswordLoginQueryObj> response) {
                        JSObject result = new JSObject();
                        result.put("success", true);
                        call.resolve(result);
                        notifyLoginSuccess();
                    }

                    @Override
                    public void onError(MobileApiResponse<UserPasswordLoginQueryObj> response, int errorCode) {
                        String errorMsg = response != null ? response.errorMsg : "手机号密码登录失败";
                        int code        = response != null ? response.error  : errorCode;
                        Log.d(TAG, "loginWithPassword (mobile) failed - code: " + code + ", message: " + errorMsg);
                        // handlePasswordLoginError chooses between the captcha rejection (no
                        // event) and a plain reject plus loginError.
                        handlePasswordLoginError(call, response, code, errorMsg);
                    }
                });
                break;

            case 2:
                // 邮箱登录
                api.loginWithEmail(account, password, captcha, new EmailLoginQueryCallback() {
                    @Override
                    public void onSuccess(MobileApiResponse<EmailLoginQueryObj> response) {
                        JSObject result = new JSObject();
                        result.put("success", true);
                        call.resolve(result);
                        notifyLoginSuccess();
                    }

                    @Override
                    public void onError(MobileApiResponse<EmailLoginQueryObj> response, int errorCode) {
                        String errorMsg = response != null ? response.errorMsg : "邮箱登录失败";
                        int code        = response != null ? response.error  : errorCode;
                        Log.d(TAG, "loginWithPassword (email) failed - code: " + code + ", message: " + errorMsg);
                        // The email callback's response type differs from the other two, which is
                        // why the shared error handler takes its response as Object.
                        handlePasswordLoginError(call, response, code, errorMsg);
                    }
                });
                break;

            default:
                // 用户名密码登录（默认）
                api.accountUserNameLogin(account, password, captcha, new UserPasswordLoginQueryCallback() {
                    @Override
                    public void onSuccess(MobileApiResponse<UserPasswordLoginQueryObj> response) {
                        JSObject result = new JSObject();
                        result.put("success", true);
                        call.resolve(result);
                        notifyLoginSuccess();
                    }

                    @Override
                    public void onError(MobileApiResponse<UserPasswordLoginQueryObj> response, int errorCode) {
                        String errorMsg = response != null ? response.errorMsg : "用户名密码登录失败";
                        int code        = response != null ? response.error  : errorCode;
                        Log.d(TAG, "loginWithPassword (username) failed - code: " + code + ", message: " + errorMsg);
                        handlePasswordLoginError(call, response, code, errorMsg);
                    }
                });
                break;
        }
    }

    // ==================== 修改密码 ====================

    @PluginMethod
    public void modifyPasswordBySMS(PluginCall call) {
        String mobile      = call.getString("mobile");
        String smsCode     = call.getString("smsCode");
        String newPassword = call.getString("newPassword");
        // mobile, smsCode and newPassword are required; captcha is optional and passed through.
        String captcha     = call.getString("captcha");

        if (mobile == null || mobile.isEmpty()) {
            call.reject("必须提供手机号", "INVALID_PARAMS");
            return;
        }
        if (smsCode == null || smsCode.isEmpty()) {
            call.reject("必须提供验证码", "INVALID_PARAMS");
            return;
        }
        if (newPassword == null || newPassword.isEmpty()) {
            call.reject("必须提供新密码", "INVALID_PARAMS");
            return;
        }

        IBDAccountAPIV3 api = BDAccountAPIV3Impl.instance();
        if (api == null) {
            call.reject("无法创建账号 API 实例", "SDK_ERROR");
            return;
        }

        // On success the call resolves with success true; as with binding, no login events are
        // emitted on either outcome.
        api.resetPassword(mobile, smsCode, newPassword, captcha, new ResetPasswordCallback() {
            @Override
            public void onSuccess(MobileApiResponse<ResetPasswordQueryObj> response) {
                JSObject result = new JSObject();
                result.put("success", true);
                call.resolve(result);
            }

            @Override
            public void onError(MobileApiResponse<ResetPasswordQueryObj> response, int errorCode) {
                String errorMsg = response != null ? response.errorMsg : "修改密码失败";
                int code = response != null ? response.error : errorCode;
                Log.d(TAG, "modifyPasswordBySMS failed - code: " + code + ", message: " + errorMsg);
                if (response != null && response.needCaptcha()) {
                    rejectWithCaptchaData(call, code, errorMsg,
                            response.mobileObj != null ? response.mobileObj.jsonResult : null);
                } else {
                    call.reject(errorMsg, String.valueOf(code));
                }
            }
        });
    }

    // ==================== 内部辅助方法 ====================

    /**
     * 解析风控验证码信息并 reject
     */
    private void rejectWithCaptchaData(PluginCall call, int errorCode, String errorMsg, JSONObject jsonResult) {
        // Builds a rejection whose message is itself JSON, so JS must parse the error message to
        // reach errorCode, message and verifyData; the rejection code repeats errorCode as a
        // string.
        Log.d(TAG, "[rejectWithCaptchaData] errorCode=" + errorCode + ", errorMsg=" + errorMsg);

        // verifyData is null when jsonResult is null or matches neither shape extractVerifyData
        // accepts; the key is then left out.
        JSONObject verifyData = extractVerifyData(jsonResult);

        JSObject jsResult = new JSObject();
        jsResult.put("errorCode", errorCode);
        jsResult.put("message", errorMsg);

        if (verifyData != null) {
            try {
                // The data is stored as a nested object when conversion works; on failure its JSON
                // text is stored instead, so verifyData may be an object or a string inside the
                // serialized message.
                jsResult.put("verifyData", JSObject.fromJSONObject(verifyData));
            } catch (Exception e) {
                Log.w(TAG, "[rejectWithCaptchaData] failed to convert verifyData");
                jsResult.put("verifyData", verifyData.toString());
            }
        }

        Log.d(TAG, "[rejectWithCaptchaData] reject JSON=" + jsResult.toString());
        // E.g. errorCode 7, message "m" and data {"a":1} produce a message string holding
        // errorCode 7, message "m" and verifyData {"a":1}, with rejection code "7".
        call.reject(jsResult.toString(), String.valueOf(errorCode));
        // 需要验证码时不调用 notifyLoginError
    }

    /**
     * 容错解析验证码数据
     * 处理两种可能的数据结构：
     * - { "data": {...}, ... }
     * - { "verify_center_decision_conf": {...}, ... }
     */
    private JSONObject extractVerifyData(JSONObject jsonResult) {
        // Null input yields null, which makes the caller leave verifyData out.
        if (jsonResult == null) return null;

        // 先取 data 字段
        JSONObject dataObj = jsonResult.optJSONObject("data");
        // A data object wins over the top-level check; e.g.
        // {"data":{"x":1},"verify_center_decision_conf":{}} returns {"x":1}.
        if (dataObj != null) return dataObj;

        // 再检查顶层是否含 verify_center_decision_conf 字段
        if (jsonResult.has("verify_center_decision_conf")) return jsonResult;

        // Reached when data is missing or not an object and verify_center_decision_conf is absent;
        // e.g. {"data":"text"} returns null because optJSONObject yields null for a non-object
        // value.
        return null;
    }

    /**
     * 处理密码登录错误（兼容多种 response 类型）
     */
    private void handlePasswordLoginError(PluginCall call, Object response, int errorCode, String errorMsg) {
        // A null response fails the instanceof test and goes straight to the plain reject with
        // loginError, as does a response whose needCaptcha is false.
        if (response instanceof MobileApiResponse) {
            MobileApiResponse<?> apiResponse = (MobileApiResponse<?>) response;
            if (apiResponse.needCaptcha()) {
                JSONObject jsonResult = apiResponse.mobileObj != null ? apiResponse.mobileObj.jsonResult : null;
                rejectWithCaptchaData(call, errorCode, errorMsg, jsonResult);
                return;
            }
        }
        call.reject(errorMsg, String.valueOf(errorCode));
        notifyLoginError(errorCode, errorMsg);
    }

    /**
     * 通知登录成功事件给 JS 侧
     */
    private void notifyLoginSuccess() {
        // Emits loginSuccess with an empty payload; listeners learn only that some login flow
        // succeeded.
        notifyListeners("loginSuccess", new JSObject());
    }

    /**
     * 通知登录失败事件给 JS 侧
     */
    private void notifyLoginError(int code, String message) {
        // Emits loginError with code and message copied from the arguments; the event is sent in
        // addition to, not instead of, the call's rejection.
        JSObject event = new JSObject();
        event.put("code", code);
        event.put("message", message);
        notifyListeners("loginError", event);
    }

    // ==================== 一键登录内部方法 ====================

    private OnekeyLoginConfig createOneKeyLoginConfig() {
        // The monitor logs each event name and ignores its params.
        return new OnekeyLoginConfig(new IOnekeyMonitor() {
            @Override
            public void onEvent(String eventName, JSONObject params) {
                Log.d(TAG, "oneKeyLogin monitor event: " + eventName);
            }
        }).getDefault(false);
    }

    private IOnekeyLoginService getOneKeyLoginService(PluginCall call, String methodName) {
        // Shared guard for the one-key methods: on null it logs and rejects with SERVICE_NOT_INIT,
        // so callers only need to return. Otherwise it probes the config before returning the
        // service.
        IOnekeyLoginService service = AuthorizeFramework.getService(IOnekeyLoginService.class);
        if (service == null) {
            Log.e(TAG, methodName + " - 一键登录服务未初始化");
            call.reject("一键登录服务未初始化", "SERVICE_NOT_INIT");
        } else {
            logOneKeyLoginConfig(service, methodName);
        }
        return service;
    }

    private void logOneKeyLoginConfig(IOnekeyLoginService service, String methodName) {
        // Reads the mobile, telecom and unicom setting configs when the service is the concrete
        // OnekeyLoginServiceImpl; other implementations are skipped. Any exception becomes a
        // warning, so the calling plugin method continues.
        try {
            if (service instanceof OnekeyLoginServiceImpl) {
                OnekeyLoginConfig config = ((OnekeyLoginServiceImpl) service).getConfig();
                if (config != null) {
                    config.getCMSettingConfig();
                    config.getCTSettingConfig();
                    config.getCUSettingConfig();
                } else {
                    Log.w(TAG, methodName + " 当前一键登录 config 为 null");
                }
            }
        } catch (Exception e) {
            Log.w(TAG, methodName + " 打印一键登录配置失败: " + e.getMessage());
        }
    }

    private String getOneKeyLoginAppId(String carrier) {
        // Looks the app id up by the raw carrier string, before mapCarrierForPassport is applied,
        // so it matches "unicom" rather than "unicom_v2".
        IOnekeyLoginService service = AuthorizeFramework.getService(IOnekeyLoginService.class);
        if (service instanceof OnekeyLoginServiceImpl) {
            OnekeyLoginConfig config = ((OnekeyLoginServiceImpl) service).getConfig();
            // The null check on carrier matters because a switch on a null String throws
            // NullPointerException. Unknown carriers, a null config or a non-Impl service all
            // yield "". For "telecom" the value comes from the CT config's app key field.
            if (config != null && carrier != null) {
                switch (carrier) {
                    case "mobile":
                        OnekeyLoginConfig.CMSettingConfig cm = config.getCMSettingConfig();
                        return cm != null ? cm.mCMAppId : "";
                    case "telecom":
                        OnekeyLoginConfig.CTSettingConfig ct = config.getCTSettingConfig();
                        return ct != null ? ct.mCTAppKey : "";
                    case "unicom":
                        OnekeyLoginConfig.CUSettingConfig cu = config.getCUSettingConfig();
                        return cu != null ? cu.mCUAppId : "";
                }
            }
        }
        return "";
    }

    /**
     * 将运营商 carrier key 映射为 Passport SDK 使用的 carrier 字符串
     * "unicom" -> "unicom_v2"，其余保持不变
     */
    private String mapCarrierForPassport(String carrier) {
        // Null-tolerant because equals is called on the literal: null yields null, "unicom" yields
        // "unicom_v2", and "mobile" stays "mobile".
        return "unicom".equals(carrier) ? "unicom_v2" : carrier;
    }

    private void requestAuthToken(PluginCall call, IOnekeyLoginService service, boolean loginOnly) {
        // First stage of the one-key login: obtains the carrier token, then dispatches on
        // loginOnly.
        service.getAuthToken(new AuthorizeCallback() {
            @Override
            public void onSuccess(Bundle data) {
                // A null bundle rejects with code "-1" and emits loginError with -1, so the event
                // matches the rejection.
                if (data == null) {
                    call.reject("一键登录失败: 无 token 数据", "-1");
                    notifyLoginError(-1, "一键登录失败: 无 token 数据");
                    return;
                }
                String token   = data.getString("access_token");
                String carrier = service.getCarrier();
                // The app id is derived from the unmapped carrier, and only doQuickAuthLogin sends
                // it.
                String appId   = getOneKeyLoginAppId(carrier);
                Log.d(TAG, (loginOnly ? "oneKeyLoginOnly" : "oneKeyLogin") + " - 获取 token 成功, carrier: " + carrier);
                if (loginOnly) {
                    doQuickAuthLoginOnly(call, token, carrier);
                } else {
                    doQuickAuthLogin(call, token, carrier, appId);
                }
            }

            @Override
            public void onError(AuthorizeErrorResponse errorResponse) {
                // notifyEvent is true, so unlike the bind and masked-number flows a token failure
                // here also emits loginError.
                handleAuthorizeError(call, errorResponse, "获取运营商 token 失败", true);
            }
        });
    }

    private void doQuickAuthLogin(PluginCall call, String token, String carrier, String appId) {
        // The API instance is fetched inside the async token callback; if it is null, the call is
        // rejected and loginError is emitted with -1.
        IBDAccountAPIV3 api = BDAccountAPIV3Impl.instance();
        if (api == null) {
            call.reject("无法创建账号 API 实例", "SDK_ERROR");
            notifyLoginError(-1, "无法创建账号 API 实例");
            return;
        }
        // The carrier is mapped here, so the server receives "unicom_v2" for unicom even though
        // appId was looked up with the raw key.
        api.quickAuthlogin(token, mapCarrierForPassport(carrier), appId, null, createLoginByTicketCallback(call, "oneKeyLogin"));
    }

    private void doQuickAuthLoginOnly(PluginCall call, String token, String carrier) {
        IBDAccountAPIV3 api = BDAccountAPIV3Impl.instance();
        if (api == null) {
            call.reject("无法创建账号 API 实例", "SDK_ERROR");
            notifyLoginError(-1, "无法创建账号 API 实例");
            return;
        }
        // Same as doQuickAuthLogin but without an app id argument.
        api.quickAuthLoginOnly(token, mapCarrierForPassport(carrier), null,
                createLoginByTicketCallback(call, "oneKeyLoginOnly"));
    }

    /**
     * methodName appears only in the success log line; both one-key variants share this callback.
     */
    private LoginByTicketCallback createLoginByTicketCallback(PluginCall call, String methodName) {
        return new LoginByTicketCallback() {
            @Override
            public void onSuccess(LoginByTicketResponse response) {
                Log.d(TAG, methodName + " success");
                JSObject result = new JSObject();
                result.put("success", true);
                call.resolve(result);
                notifyLoginSuccess();
            }

            @Override
            public void onError(LoginByTicketResponse response, int errorCode) {
                // A non-null response's error field overrides the callback's errorCode; the
                // message falls back to a default when the response or its message is null.
                if (response != null) errorCode = response.error;
                String errorMsg = (response != null && response.errorMsg != null)
                        ? response.errorMsg : "一键登录失败";
                handlePassportLoginError(call, response, errorCode, errorMsg);
            }
        };
    }

    private void handleAuthorizeError(PluginCall call, AuthorizeErrorResponse errorResponse, String tag, boolean notifyEvent) {
        // Error fields are strings from the authorize framework; a null response or field falls
        // back to "-1" for the code and the tag for the message. E.g. both fields null with tag T
        // rejects with message T and code "-1".
        String platformCode = errorResponse != null && errorResponse.platformErrorCode != null
                ? errorResponse.platformErrorCode : "-1";
        String platformMsg  = errorResponse != null && errorResponse.platformErrorMsg != null
                ? errorResponse.platformErrorMsg : tag;
        Log.e(TAG, tag + " - code: " + platformCode + ", msg: " + platformMsg);
        call.reject(platformMsg, platformCode);
        // With notifyEvent set, the string code is converted for the event: "1002" becomes 1002,
        // while a non-numeric code such as "E1" becomes -1 even though the rejection keeps "E1".
        if (notifyEvent) {
            notifyLoginError(parseErrorCode(platformCode), platformMsg);
        }
    }

    private void handlePassportLoginError(PluginCall call, LoginByTicketResponse response, int errorCode, String errorMsg) {
        // Captcha data comes from response.rawData here, not from mobileObj.jsonResult as in the
        // mobile API flows; as elsewhere, the captcha path emits no loginError.
        if (response != null && response.needCaptcha()) {
            rejectWithCaptchaData(call, errorCode, errorMsg, response.rawData);
        } else {
            call.reject(errorMsg, String.valueOf(errorCode));
            notifyLoginError(errorCode, errorMsg);
        }
    }

    private int parseErrorCode(String platformErrorCode) {
        try {
            // Integer.parseInt throws NumberFormatException for null, empty, non-numeric or
            // out-of-range strings, and each maps to -1; e.g. "99999999999" exceeds int range and
            // becomes -1.
            return Integer.parseInt(platformErrorCode);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
