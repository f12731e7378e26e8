// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.MerchantRetainInfo: the merchant's retain offer
// for the keep dialog. Its callers here only hold it, so it carries no fields.
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class MerchantRetainInfo : CJPayObject
