// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.alipay.CJAliPayManager: the Alipay channel's sessions.
package com.android.ttcjpaysdk.base.alipay;

import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseSessionManager;

public class CJAliPayManager extends CJPayBaseSessionManager {
}
