/*
 * Holds four non-null string fields describing a sub pay type's display, each starting empty; as a
 * plain class, equality is by identity.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class SubPayTypeDisplayInfo : Serializable, CJPayObject {
    @JvmField
    var sub_pay_type = ""

    @JvmField
    var icon_url = ""

    @JvmField
    var title = ""

    @JvmField
    var payment_info = ""
}
