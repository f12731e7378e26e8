/*
 * Shared string keys for request parameters, headers and flags, such as the x-tt-token and
 * x-tt-session-sign header names and the sdk_source and account_sdk_version parameter names. All
 * of them are compile-time constants, so Java inlines them into callers, and changing a value
 * requires recompiling those callers.
 */
package com.bytedance.sdk.veaccount;

/**
 * 账号相关常量
 */
public class AccountConstants {

    public static final String KEY_IS_FROM_TTACCOUNTSDK = "is_from_ttaccountsdk";

    public static final String SEC_MULTI_SID_KEY = "sec_multi_sid";

    public static final String PASSPORT_SUPPORT_FLOW = "passport_support_flow";


    public static final String HEADER_D_TICKET = "d_ticket";
    public static final String KEY_REQUEST_FROM_ACCOUNT_SDK = "request_from_account_sdk";

    public static final String HEADER_D_TICKET_SEC_UID = "d_ticket_sec_uid";

    public static final String HEADER_SESSION_SIGN = "x-tt-session-sign";

    public static final String MULTI_SID_KEY = "multi_sid";

    public static final String CSRF_TOKEN_KEY = "x-tt-passport-csrf-token";

    public static final String SDK_SOURCE = "sdk_source";
    public static final String ACCOUNT_SDK_VERSION = "account_sdk_version";

    public static final String X_TT_TOKEN = "x-tt-token";

    public static final String HEADER_IP_MATCH_RESULT = "ip_match_result";
}
