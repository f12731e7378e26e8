/*
 * String constants with no behaviour. One is the fully qualified class name of MSManagerUtils. The
 * rest are event names, each the prefix caijing_ followed by a flow in snake case: initialization,
 * cashdesk, forgotten and set pay password, pay, withdraw, fast sign, two-element checks, user
 * verification, bind card and SMS check requests.
 */
package com.android.ttcjpaysdk.base.serverevent.mssdk

class CJPayMSSDKConstant {

    companion object {
        /**
         * Equals the import path of MSManagerUtils used elsewhere, so it can be looked up by name
         * to test whether that class is present.
         */
        const val TT_CJ_PAY_MSSDK_INSTALL_FLAG = "com.bytedance.mobsec.metasec.ml.MSManagerUtils"

        const val TT_CJ_PAY_INITIALIZATION_EVENT = "caijing_initialization"
        const val TT_CJ_PAY_INITIALIZATION_AGAIN_EVENT = "caijing_initialization_again"
        const val TT_CJ_PAY_CASHDESK_REQUEST_EVENT = "caijing_cashdesk_request"
        const val TT_CJ_PAY_FORGET_PAY_PWD_REQUEST_EVENT = "caijing_forget_pay_pwd_request"
        const val TT_CJ_PAY_PAY_REQUEST_EVENT = "caijing_pay_request"
        const val TT_CJ_PAY_WITHDRAW_REQUEST_EVENT = "caijing_withdraw_request"
        const val TT_CJ_PAY_XYZF_WITHDRAW_REQUEST = "caijing_xyzf_withdraw_request"
        const val TT_CJ_PAY_RISK_FAST_SIGN_REQUEST_EVENT = "caijing_risk_fast_sign_request"
        const val TT_CJ_PAY_TWO_ELEMENTS_FAST_SIGN_EVENT = "caijing_two_elements_fast_sign"
        const val TT_CJ_PAY_TWO_ELEMENTS_VALIDATION_EVENT = "caijing_two_elements_validation"
        const val TT_CJ_PAY_RISK_USER_VERIFY_RRESULT_EVENT = "caijing_risk_user_verify_result"
        const val TT_CJ_PAY_RISK_PAY_REQUEST = "caijing_risk_pay_request"
        const val TT_CJ_PAY_RISK_UNIONPAY_BIND_CARD_REQUEST = "caijing_risk_unionpay_bind_card_request"
        const val TT_CJ_PAY_RISK_SET_PAY_PWD_REQUEST_EVENT = "caijing_risk_set_pay_pwd_request"
        const val TT_CJ_PAY_RISK_SIGN_SMS_CHECK_REQUEST_EVENT = "caijing_risk_sign_sms_check_request"
        const val TT_CJ_PAY_RISK_BIND_UNIONPAY_REQUEST = "caijing_risk_bind_unionpay_request"
    }
}
