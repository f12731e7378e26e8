/*
 * Integer result codes: 0 is success and every error is negative. They are grouped as -1 to -6 for
 * transport, server and client failures, -100 to -102 for authentication and tokens, -200 for
 * invalid parameters and -300 for business errors.
 */
package com.bytedance.sdk.veaccount;

public class NetErrorCode {
    public static final int OP_SUCCESS = 0;

    public static final int OP_ERROR_UNKNOWN = -1;

    public static final int OP_ERROR_NO_CONNECTION = -2;

    public static final int OP_ERROR_NETWORK_TIMEOUT = -3;

    public static final int OP_ERROR_SSL = -4;

    public static final int OP_ERROR_SERVER = -5;

    public static final int OP_ERROR_CLIENT = -6;


    public static final int OP_ERROR_AUTH_FAILED = -100;

    public static final int OP_ERROR_TOKEN_EXPIRED = -101;

    public static final int OP_ERROR_TOKEN_INVALID = -102;

    public static final int OP_ERROR_PARAMS_INVALID = -200;

    public static final int OP_ERROR_BUSINESS = -300;
}
