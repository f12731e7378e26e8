// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo: a server error's dialog buttons,
// with the actions of its left, right and single button.
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class CJPayButtonInfo : CJPayObject {
    @JvmField
    var left_button_action = 0

    @JvmField
    var right_button_action = 0

    @JvmField
    var action = 0
}
