/*
 * Wraps one HTTP result: status code, response headers, any exception and the parsed JSON body.
 * The factory either keeps the whole body as Result in raw mode, or splits out the
 * ResponseMetadata and Result objects. isSuccess combines the exception, the status range and the
 * metadata Error code. getVEError builds an error value from the same data only when isSuccess is
 * false, and needPictureVerify looks for the captcha error code.
 */
package com.bytedance.sdk.veaccount;

import java.util.Map;

import org.json.JSONObject;

public class APIResponse {

    private int statusCode;
    private JSONObject Metadata;
    private JSONObject Result;
    private Map<String, String> headers;
    private Exception error;

    /**
     * A null jsonObject leaves Metadata and Result null. In raw mode Metadata is always null, so
     * the checks below fall back to status and exception. isRaw must be non-null whenever
     * jsonObject is, because the if unboxes it.
     */
    public static APIResponse responseWithJSONObject(JSONObject jsonObject, int statusCode, Map<String, String> headers, Exception e, Boolean isRaw) {
        APIResponse response = new APIResponse();
        response.statusCode = statusCode;
        response.headers = headers;
        response.error = e;
        if (jsonObject != null) {
            if (isRaw){
                response.Result = jsonObject;
            } else {
                JSONObject metaObj = jsonObject.optJSONObject("ResponseMetadata");
                response.Metadata = metaObj;
                JSONObject resultObj = jsonObject.optJSONObject("Result");
                response.Result = resultObj;
            }
        }
        return response;
    }

    public boolean needPictureVerify() {
        if (this.Metadata != null) {
            JSONObject errorObj = this.Metadata.optJSONObject("Error");
            if (errorObj != null) {
                String errorCode = errorObj.optString("Code");
                return "ErrorNeedCaptcha".equals(errorCode);
            }
        }
        return false;
    }

    /**
     * Example: status 200 with Error Code "" counts as success, status 200 with Code "X" does not,
     * and status 302 fails whatever the body. A stored exception fails before the status is
     * checked.
     */
    public boolean isSuccess() {
        if (this.error != null) {
            return false;
        }
        if (this.statusCode >= 200 && this.statusCode < 300) {
            if (this.Metadata != null) {
                JSONObject errorObj = this.Metadata.optJSONObject("Error");
                if (errorObj != null && errorObj.has("Code") && !errorObj.optString("Code").isEmpty()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Map lookups are case-sensitive, so both spellings of the header are tried; returns null if
     * neither is present.
     */
    public String getLogId() {
        if (this.headers != null) {
            String logId = this.headers.get("x-tt-logid");
            if (logId == null) {
                logId = this.headers.get("X-Tt-Logid");
            }
            return logId;
        }
        return null;
    }

    /**
     * Once Metadata exists the headers are never consulted, and a missing RequestId yields an
     * empty string rather than null.
     */
    public String getRequestId() {
        if (this.Metadata != null) {
            return this.Metadata.optString("RequestId");
        } else if (this.headers != null) {
            String requestId = this.headers.get("x-request-id");
            if (requestId == null) {
                requestId = this.headers.get("X-Request-Id");
            }
            return requestId;
        }
        return null;
    }

    public VEError getVEError() {
        if (isSuccess()) {
            return null;
        }

        // These defaults survive when no branch below replaces them, e.g. status 302 with no
        // metadata Error and no exception.
        String code = "NetworkError";
        String message = "API\u8bf7\u6c42\u5931\u8d25";
        JSONObject ext = null;

        try {
            // Branch order sets priority: a metadata Error wins over the HTTP status, which wins
            // over the exception. Example: status 500 with no Error in the metadata gives code
            // "500".
            if (this.Metadata != null && this.Metadata.has("Error")) {
                JSONObject errorObj = this.Metadata.optJSONObject("Error");
                if (errorObj != null) {
                    code = errorObj.optString("Code", "NetworkError");
                    message = errorObj.optString("Message", "API\u8bf7\u6c42\u5931\u8d25");
                    // Only the captcha code attaches Result as the third VEError argument; every
                    // other error uses the two-argument form.
                    if ("ErrorNeedCaptcha".equals(code)) {
                        ext = this.Result;
                    }
                }
            } else if (this.statusCode >= 400) {
                code = String.valueOf(this.statusCode);
                message = "HTTP\u9519\u8bef: " + this.statusCode;
            } else if (this.error != null) {
                code = String.valueOf(this.error.hashCode());
                message = this.error.getMessage();
            }
        } catch (Exception e) {
            // 忽略异常
        }

        return ext != null ? new VEError(code, message, ext) : new VEError(code, message);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Exception getError() {
        return error;
    }

    public JSONObject getMetadata() {
        return Metadata;
    }

    public JSONObject getResult() {
        return Result;
    }
}
