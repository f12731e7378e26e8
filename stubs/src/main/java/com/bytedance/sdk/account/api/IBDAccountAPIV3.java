// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.IBDAccountAPIV3); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.mobile.thread.call.EmailLoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.OneBindMobileCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginContinueCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginOnlyCallback;
import com.bytedance.sdk.account.mobile.thread.call.ResetPasswordCallback;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.callback.LoginByTicketCallback;
import com.bytedance.sdk.account.api.response.CommonResponse;
import com.bytedance.sdk.account.api.response.LoginByTicketResponse;
import com.bytedance.sdk.account.api.response.MobileChangeResponse;
import com.bytedance.sdk.account.api.response.MobileCheckCodeResponse;
import com.bytedance.sdk.account.api.response.MobileNoPasswordResponse;
import com.bytedance.sdk.account.api.response.OneKeyLoginResponse;
import com.bytedance.sdk.account.mobile.thread.call.BindMobileCallback;
import com.bytedance.sdk.account.mobile.thread.call.ChangeMobileNumCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.bytedance.sdk.account.mobile.thread.call.UserPasswordLoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.ValidateCodeCallBack;
import java.util.Map;

/** Phone, password and one-key login requests of the account SDK. */
public interface IBDAccountAPIV3 {
    void oneKeyLogin(String accessToken, String carrier, String appId, AbsApiCall<OneKeyLoginResponse> callback);

    void commonSendSMSCodeIgnoreCaptcha(String action, String mobile, int smsCodeType, String bdTurSeed, String bdTurToken, String captchaType, AbsApiCall<CommonResponse> callback);

    void quickLogin(String phone, String smsCode, String profileKey, String shareToken, String unbindExist, String ticket, String captcha, String platform, String extra, AbsApiCall<LoginByTicketResponse> callback);

    void quickLogin(String phone, String smsCode, String captcha, QuickLoginCallback callback);

    void passwordLogin(String mobile, String email, String username, String password, String captcha, String extra, AbsApiCall<LoginByTicketResponse> callback);

    void accountUserNameLogin(String account, String password, String captcha, UserPasswordLoginQueryCallback callback);

    void mobileNoPasswordCheckCode(String code, int smsCodeType, String extra, AbsApiCall<MobileCheckCodeResponse> callback);

    void mobileNoPasswordBindOneKeyWithUnbindOption(String code, String mobile, boolean forceUnbind, AbsApiCall<MobileNoPasswordResponse> callback);

    void changeMobileNumberWithTicket(String mobile, String code, String ticket, AbsApiCall<MobileChangeResponse> callback);

    void bindMobileNoPassword(String mobile, String code, String captcha, int unbindExist, BindMobileCallback callback);

    void changeMobileNum(String mobile, String code, String captcha, String ticket, ChangeMobileNumCallback callback);

    void quickAuthlogin(String token, String carrier, String carrierAppId, Map<String, String> extra, LoginByTicketCallback callback);

    void sendCode2(String mobile, int smsCodeType, Map<String, String> params, SendCodeCallback callback);

    void requestValidateSMSCode(String code, int smsCodeType, boolean needTicket, ValidateCodeCallBack callback);
    void quickLoginOnly(String phone, String smsCode, String captcha, QuickLoginOnlyCallback callback);
    void quickLoginContinue(String phone, String smsCodeKey, QuickLoginContinueCallback callback);
    void oneBindMobile(String token, String carrier, String carrierAppId, int unbindExist, Map<String, String> extra, OneBindMobileCallback callback);
    void accountMobileLogin(String mobile, String password, String captcha, UserPasswordLoginQueryCallback callback);
    void loginWithEmail(String email, String password, String captcha, EmailLoginQueryCallback callback);
    void resetPassword(String mobile, String code, String password, String captcha, ResetPasswordCallback callback);
    void quickAuthLoginOnly(String token, String carrier, Map<String, String> extra, LoginByTicketCallback callback);
}
