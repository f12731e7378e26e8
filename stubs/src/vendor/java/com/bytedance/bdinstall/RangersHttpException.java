// Stand-in for the install SDK's HTTP failure (com.bytedance.bdinstall.RangersHttpException): a request that got an
// HTTP error status.
package com.bytedance.bdinstall;

public class RangersHttpException extends Exception {
    private final int responseCode;

    public RangersHttpException(int responseCode, String message, Throwable cause) {
        super(message, cause);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
