// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException: the pay
// channel's app is too old for the payment.
package com.android.ttcjpaysdk.base.paymentbasis.common;

public class CJUnSupportedException extends CJPayException {
    public CJUnSupportedException() {
        super(0);
    }
}
