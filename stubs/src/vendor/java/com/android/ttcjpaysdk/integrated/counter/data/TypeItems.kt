// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.TypeItems: one pay type item of the pay
// component (its ptcode, icon, title and mark and, for the platform's own pay type, its item info).
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import org.json.JSONObject

class TypeItems : CJPayObject {
    @JvmField
    var ptcode = ""

    @JvmField
    var icon_url = ""

    @JvmField
    var paytype_item = PayTypeItemInfo()

    @JvmField
    var title = ""

    @JvmField
    var mark = ""

    @JvmField
    var paytype_item_info: JSONObject? = null
}
