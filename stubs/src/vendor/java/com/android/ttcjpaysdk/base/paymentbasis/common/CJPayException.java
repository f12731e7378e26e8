// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException: a payment that
// could not start, with the string resource of its message (0 when it has none).
package com.android.ttcjpaysdk.base.paymentbasis.common;

public class CJPayException extends Exception {
    private final int errResId;

    public CJPayException(int errResId) {
        this.errResId = errResId;
    }

    public int getErrResId() {
        return errResId;
    }
}
