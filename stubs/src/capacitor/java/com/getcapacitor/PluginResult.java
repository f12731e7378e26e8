// Stand-in for Capacitor's PluginResult (com.getcapacitor): what a PluginCall hands back to its caller, either the
// resolved data or the rejection (message, code, data, exception).
package com.getcapacitor;

public final class PluginResult {

    private final boolean success;
    private final JSObject data;
    private final String message;
    private final String code;
    private final Exception exception;

    private PluginResult(boolean success, JSObject data, String message, String code, Exception exception) {
        this.success = success;
        this.data = data;
        this.message = message;
        this.code = code;
        this.exception = exception;
    }

    static PluginResult resolved(JSObject data) {
        return new PluginResult(true, data == null ? new JSObject() : data, null, null, null);
    }

    static PluginResult rejected(String message, String code, Exception exception, JSObject data) {
        return new PluginResult(false, data, message, code, exception);
    }

    public boolean isSuccess() {
        return success;
    }

    public JSObject getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }

    /** The form the web side receives: {success, data} or {success, error: {message, code, data}}. */
    public JSObject toJSObject() {
        JSObject out = new JSObject().put("success", success);
        if (success) {
            return out.put("data", data);
        }
        JSObject error = new JSObject().put("message", message);
        if (code != null) {
            error.put("code", code);
        }
        if (data != null) {
            error.put("data", data);
        }
        return out.put("error", error);
    }
}
