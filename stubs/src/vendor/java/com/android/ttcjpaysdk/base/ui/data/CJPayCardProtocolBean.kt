// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean: one protocol of a card's
// agreements; the callers here read only the group it is shown under.
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class CJPayCardProtocolBean : CJPayObject {
    @JvmField
    var group: String = ""
}
