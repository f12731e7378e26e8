// Stand-in for the vendor account SDK (com.bytedance.sdk.account.impl.BDAccountAPIV3Impl); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: every request is refused and the account stays logged out.
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.mobile.thread.call.EmailLoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.OneBindMobileCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginContinueCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginOnlyCallback;
import com.bytedance.sdk.account.mobile.thread.call.ResetPasswordCallback;
import com.bytedance.sdk.account.api.IBDAccountAPIV3;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.AccountStandIn;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.call.ValidateCodeResponse;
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

/** Every request is answered at once with a refusal; no code is sent and no login happens. */
public final class BDAccountAPIV3Impl implements IBDAccountAPIV3 {
    private static final BDAccountAPIV3Impl INSTANCE = new BDAccountAPIV3Impl();

    private BDAccountAPIV3Impl() {
    }

    public static IBDAccountAPIV3 instance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    private static <T extends com.bytedance.sdk.account.mobile.query.MobileQueryObj> MobileApiResponse<T> mobileRefusal() {
        return AccountStandIn.refusal(MobileApiResponse.class);
    }

    @Override
    public void oneKeyLogin(String accessToken, String carrier, String appId, AbsApiCall<OneKeyLoginResponse> callback) {
        callback.onResponse(AccountStandIn.refusal(OneKeyLoginResponse.class));
    }

    @Override
    public void commonSendSMSCodeIgnoreCaptcha(String action, String mobile, int smsCodeType, String bdTurSeed, String bdTurToken, String captchaType, AbsApiCall<CommonResponse> callback) {
        callback.onResponse(AccountStandIn.refusal(CommonResponse.class));
    }

    @Override
    public void quickLogin(String phone, String smsCode, String profileKey, String shareToken, String unbindExist, String ticket, String captcha, String platform, String extra, AbsApiCall<LoginByTicketResponse> callback) {
        callback.onResponse(LoginByTicketResponse.refusal());
    }

    @Override
    public void quickLogin(String phone, String smsCode, String captcha, QuickLoginCallback callback) {
        callback.onError(mobileRefusal(), AccountStandIn.ERROR_CODE);
    }

    @Override
    public void passwordLogin(String mobile, String email, String username, String password, String captcha, String extra, AbsApiCall<LoginByTicketResponse> callback) {
        callback.onResponse(LoginByTicketResponse.refusal());
    }

    @Override
    public void accountUserNameLogin(String account, String password, String captcha, UserPasswordLoginQueryCallback callback) {
        callback.onError(mobileRefusal(), AccountStandIn.ERROR_CODE);
    }

    @Override
    public void mobileNoPasswordCheckCode(String code, int smsCodeType, String extra, AbsApiCall<MobileCheckCodeResponse> callback) {
        callback.onResponse(AccountStandIn.refusal(MobileCheckCodeResponse.class));
    }

    @Override
    public void mobileNoPasswordBindOneKeyWithUnbindOption(String code, String mobile, boolean forceUnbind, AbsApiCall<MobileNoPasswordResponse> callback) {
        callback.onResponse(AccountStandIn.refusal(MobileNoPasswordResponse.class));
    }

    @Override
    public void changeMobileNumberWithTicket(String mobile, String code, String ticket, AbsApiCall<MobileChangeResponse> callback) {
        callback.onResponse(AccountStandIn.refusal(MobileChangeResponse.class));
    }

    @Override
    public void bindMobileNoPassword(String mobile, String code, String captcha, int unbindExist, BindMobileCallback callback) {
        callback.onError(mobileRefusal(), AccountStandIn.ERROR_CODE);
    }

    @Override
    public void changeMobileNum(String mobile, String code, String captcha, String ticket, ChangeMobileNumCallback callback) {
        callback.onError(mobileRefusal(), AccountStandIn.ERROR_CODE);
    }

    @Override
    public void quickAuthlogin(String token, String carrier, String carrierAppId, Map<String, String> extra, LoginByTicketCallback callback) {
        callback.onError(LoginByTicketResponse.refusal(), AccountStandIn.ERROR_CODE);
    }

    @Override
    public void sendCode2(String mobile, int smsCodeType, Map<String, String> params, SendCodeCallback callback) {
        callback.onError(mobileRefusal(), AccountStandIn.ERROR_CODE);
    }

    @Override
    public void requestValidateSMSCode(String code, int smsCodeType, boolean needTicket, ValidateCodeCallBack callback) {
        callback.onError(AccountStandIn.refusal(ValidateCodeResponse.class), AccountStandIn.ERROR_CODE);
    }

    @Override
    public void quickLoginOnly(String phone, String smsCode, String captcha, QuickLoginOnlyCallback callback) {
        callback.onError(mobileRefusal(), AccountStandIn.ERROR_CODE);
    }

    @Override
    public void quickLoginContinue(String phone, String smsCodeKey, QuickLoginContinueCallback callback) {
        callback.onError(mobileRefusal(), AccountStandIn.ERROR_CODE);
    }

    @Override
    public void oneBindMobile(String token, String carrier, String carrierAppId, int unbindExist, Map<String, String> extra, OneBindMobileCallback callback) {
        callback.onError(mobileRefusal(), AccountStandIn.ERROR_CODE);
    }

    @Override
    public void accountMobileLogin(String mobile, String password, String captcha, UserPasswordLoginQueryCallback callback) {
        callback.onError(mobileRefusal(), AccountStandIn.ERROR_CODE);
    }

    @Override
    public void loginWithEmail(String email, String password, String captcha, EmailLoginQueryCallback callback) {
        callback.onError(mobileRefusal(), AccountStandIn.ERROR_CODE);
    }

    @Override
    public void resetPassword(String mobile, String code, String password, String captcha, ResetPasswordCallback callback) {
        callback.onError(mobileRefusal(), AccountStandIn.ERROR_CODE);
    }

    @Override
    public void quickAuthLoginOnly(String token, String carrier, Map<String, String> extra, LoginByTicketCallback callback) {
        callback.onError(LoginByTicketResponse.refusal(), AccountStandIn.ERROR_CODE);
    }
}
