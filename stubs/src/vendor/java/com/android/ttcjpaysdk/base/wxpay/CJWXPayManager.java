// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.wxpay.CJWXPayManager: the WeChat channel's sessions.
package com.android.ttcjpaysdk.base.wxpay;

import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseSessionManager;

public class CJWXPayManager extends CJPayBaseSessionManager {
}
