// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.paymentbasis.common.CJWXUnInstalledException: WeChat
// is not installed.
package com.android.ttcjpaysdk.base.paymentbasis.common;

public class CJWXUnInstalledException extends CJPayException {
    public CJWXUnInstalledException() {
        super(0);
    }
}
