// Stand-in for the vendor utility library's HTTP failure (com.bytedance.common.utility.CommonHttpException), not in the
// tree and not served by any registry: a failed request with its response code (0 when none came).
package com.bytedance.common.utility;

public class CommonHttpException extends Exception {
    private final int responseCode;

    public CommonHttpException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
