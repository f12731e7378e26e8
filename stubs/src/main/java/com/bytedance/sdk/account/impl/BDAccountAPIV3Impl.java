// Stand-in for the vendor account SDK (com.bytedance.sdk.account.impl.BDAccountAPIV3Impl); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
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
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import java.util.Map;

/**
 * Every request is answered at once. A code sent to a number is kept for it (AccountStandIn) and signs its account in
 * through quickLogin; a password login signs in the account named, as the stand-in holds no passwords to compare. The
 * one-key, two-step and binding requests are refused.
 */
public final class BDAccountAPIV3Impl implements IBDAccountAPIV3 {
    private static final BDAccountAPIV3Impl INSTANCE = new BDAccountAPIV3Impl();
    /** Seconds before another code may be sent to the same number. */
    private static final int RESEND_SECONDS = 60;
    private static final String NO_ACCOUNT = "No account was given";

    private BDAccountAPIV3Impl() {
    }

    public static IBDAccountAPIV3 instance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    private static <T extends com.bytedance.sdk.account.mobile.query.MobileQueryObj> MobileApiResponse<T> mobileRefusal() {
        return AccountStandIn.refusal(MobileApiResponse.class);
    }

    @SuppressWarnings("unchecked")
    private static void passwordLogin(String account, UserPasswordLoginQueryCallback callback) {
        if (isBlank(account)) {
            callback.onError(AccountStandIn.failure(MobileApiResponse.class, NO_ACCOUNT), AccountStandIn.ERROR_CODE);
            return;
        }
        AccountStandIn.signIn(account);
        callback.onSuccess(AccountStandIn.success(MobileApiResponse.class));
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    @Override
    public void oneKeyLogin(String accessToken, String carrier, String appId, AbsApiCall<OneKeyLoginResponse> callback) {
        callback.onResponse(AccountStandIn.refusal(OneKeyLoginResponse.class));
    }

    @Override
    public void commonSendSMSCodeIgnoreCaptcha(String action, String mobile, int smsCodeType, String bdTurSeed, String bdTurToken, String captchaType, AbsApiCall<CommonResponse> callback) {
        AccountStandIn.sendCode(mobile);
        CommonResponse response = AccountStandIn.success(CommonResponse.class);
        response.receiveSMSCodeInterval = RESEND_SECONDS;
        response.smsCodeType = smsCodeType;
        callback.onResponse(response);
    }

    @Override
    public void quickLogin(String phone, String smsCode, String profileKey, String shareToken, String unbindExist, String ticket, String captcha, String platform, String extra, AbsApiCall<LoginByTicketResponse> callback) {
        callback.onResponse(AccountStandIn.signInWithCode(phone, smsCode)
                ? LoginByTicketResponse.success() : LoginByTicketResponse.failure(AccountStandIn.WRONG_CODE));
    }

    @Override
    public void quickLogin(String phone, String smsCode, String captcha, QuickLoginCallback callback) {
        if (AccountStandIn.signInWithCode(phone, smsCode)) {
            callback.onSuccess(AccountStandIn.success(MobileApiResponse.class));
        } else {
            callback.onError(AccountStandIn.failure(MobileApiResponse.class, AccountStandIn.WRONG_CODE), AccountStandIn.ERROR_CODE);
        }
    }

    @Override
    public void passwordLogin(String mobile, String email, String username, String password, String captcha, String extra, AbsApiCall<LoginByTicketResponse> callback) {
        String account = !isBlank(mobile) ? mobile : !isBlank(email) ? email : username;
        if (isBlank(account)) {
            callback.onResponse(LoginByTicketResponse.failure(NO_ACCOUNT));
            return;
        }
        AccountStandIn.signIn(account);
        callback.onResponse(LoginByTicketResponse.success());
    }

    @Override
    public void accountUserNameLogin(String account, String password, String captcha, UserPasswordLoginQueryCallback callback) {
        passwordLogin(account, callback);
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
    @SuppressWarnings("unchecked")
    public void sendCode2(String mobile, int smsCodeType, Map<String, String> params, SendCodeCallback callback) {
        AccountStandIn.sendCode(mobile);
        MobileApiResponse<SendCodeQueryObj> response = AccountStandIn.success(MobileApiResponse.class);
        response.mobileObj = new SendCodeQueryObj();
        response.mobileObj.mResendTime = RESEND_SECONDS;
        callback.onSuccess(response);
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
        passwordLogin(mobile, callback);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loginWithEmail(String email, String password, String captcha, EmailLoginQueryCallback callback) {
        if (isBlank(email)) {
            callback.onError(AccountStandIn.failure(MobileApiResponse.class, NO_ACCOUNT), AccountStandIn.ERROR_CODE);
            return;
        }
        AccountStandIn.signIn(email);
        callback.onSuccess(AccountStandIn.success(MobileApiResponse.class));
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
