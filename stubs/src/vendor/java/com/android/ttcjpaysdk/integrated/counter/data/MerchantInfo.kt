// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.MerchantInfo:
// the merchant of a counter order. Its callers here only hold it, so it carries no fields.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class MerchantInfo : CJPayObject
