/*
 * Exception that carries a string error code beside its message, plus an optional JSON payload and
 * cause. VENetworkManager builds one with NetworkError for a null response and InvalidParameters
 * for an empty or non-JSON body, and treats ErrorNeedCaptcha as the cue to keep a retry.
 */
package com.bytedance.sdk.veaccount;

import org.json.JSONObject;

public class VEError extends Exception {
    
    // Defined Error Codes
    public static final String CODE_INVALID_PARAMETERS = "InvalidParameters";
    public static final String CODE_INVALID_CODE = "InvalidCode";
    public static final String CODE_INVALID_TOKEN = "InvalidToken";
    public static final String CODE_LOGIN_FAILED = "LoginFailed";
    public static final String CODE_NETWORK_ERROR = "NetworkError";
    public static final String CODE_AUTH_FAILED = "AuthFailed";
    public static final String CODE_PENDING_STATE_MISSING_NEXT_OPERATION = "PendingStateMissingNextOperation";
    public static final String CODE_NEED_CAPTCHA = "ErrorNeedCaptcha";
    
    private String code;
    /**
     * Stays null when the error is built by either of the two constructors that take no payload
     * argument.
     */
    private JSONObject payload;

    public VEError(String code, String message) {
        super(message);
        this.code = code;
    }

    public VEError(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
    
    public VEError(String code, String message, JSONObject payload) {
        super(message);
        this.code = code;
        this.payload = payload;
    }
    
    public VEError(String code, String message, JSONObject payload, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.payload = payload;
    }

    public String getCode() {
        return code;
    }

    public JSONObject getPayload() {
        return payload;
    }
    
    /**
     * A missing payload prints as null; otherwise the JSONObject text appears inline.
     */
    @Override
    public String toString() {
        return "VEError{" +
                "code='" + code + '\'' +
                ", message='" + getMessage() + '\'' +
                ", payload=" + payload +
                '}';
    }
}
