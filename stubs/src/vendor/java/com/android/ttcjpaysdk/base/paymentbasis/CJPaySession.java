// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.paymentbasis.CJPaySession: one payment through a
// third-party channel, started once and told its channel's result code.
package com.android.ttcjpaysdk.base.paymentbasis;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;

public interface CJPaySession {
    void start() throws CJPayException;

    void notifyResult(String resultCode);
}
