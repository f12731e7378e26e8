/*
 * Groups compile-time constants for request and result codes, intent extra keys, server
 * environment types, screen orientations and a language code, all held on the companion object.
 */
package com.android.ttcjpaysdk.base

import android.annotation.SuppressLint

/**
 * The class holds only constants, and the deprecation points callers to CJPayConstant instead.
 */
@Deprecated("This class is deprecated! Please replace it with CJPayConstant")
@SuppressLint("CJURLDetector")
class TTCJPayBaseApi {
    companion object {
        //request code
        const val TT_CJ_PAY_CHECKOUT_COUNTER_TRIGGER_REQUEST = 0

        //result code
        const val TT_CJ_PAY_LOGIN_SUCCEED = 0
        const val TT_CJ_PAY_LOGIN_FAILED = 1
        const val TT_CJ_PAY_CLOSE_SDK = 2

        //intent extra key
        const val TT_CJ_PAY_KEY_LOGIN_TOKEN_PARAMS = "TTCJPayKeyLoginTokenParams"
        const val TT_CJ_PAY_KEY_PAY_REQUEST_PARAMS = "TTCJPayKeyPayRequestParams"
        const val TT_CJ_PAY_KEY_RESULT_PARAMS = "TTCJPayKeyPayResultParams"
        const val TT_CJ_PAY_KEY_SERVER_TYPE_PARAMS = "TTCJPayKeyServerTypeParams"

        //服务器域名线上常量
        const val TT_CJ_PAY_SERVER_TYPE_OFFLINE = 0
        const val TT_CJ_PAY_SERVER_TYPE_ONLINE = 1
        const val TT_CJ_PAY_SERVER_TYPE_BOE = 2

        //屏幕显示方向
        const val TT_CJ_PAY_SCREEN_ORIENTATION_PORTRAIT = 0
        const val TT_CJ_PAY_SCREEN_ORIENTATION_LANDSCAPE = 1
        const val TT_CJ_PAY_SCREEN_ORIENTATION_BEHIND = 3

        //语言
        const val TT_CJ_PAY_CHINESE_LANGUAGE = "cn"
    }
}
