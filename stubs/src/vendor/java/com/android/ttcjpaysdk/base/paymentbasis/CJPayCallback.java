// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback: a channel's payment
// outcome (0 success, 1 failure, 2 cancel) with the channel's own result text.
package com.android.ttcjpaysdk.base.paymentbasis;

public interface CJPayCallback {
    void onPayResult(int status, String errorMsg);
}
