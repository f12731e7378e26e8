// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo: one payment method
// row of the counter's lists. The adapter proxies only hold the rows, so it carries no fields here.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class PaymentMethodInfo : CJPayObject, Serializable
