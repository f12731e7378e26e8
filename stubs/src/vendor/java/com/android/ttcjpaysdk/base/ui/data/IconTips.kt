// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.IconTips: the tip behind a payment row's icon,
// handed to the list's listener, with its error code and message.
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class IconTips : CJPayObject {
    @JvmField
    var error_code = ""

    @JvmField
    var error_message = ""
}
