// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.RetainInfoSp: the retain dialog's last showing
// (trade, retain type, page it was shown from, tracking params), kept as JSON.
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class RetainInfoSp(
    @JvmField var hashedTradeNo: String = "",
    @JvmField var retainType: String = "",
    @JvmField var retainFrom: String = "",
    @JvmField var teaParams: String = ""
) : CJPayObject
