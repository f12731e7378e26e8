// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.sign.counter.data.SingleBtnBox: an error's box of
// one text and one button.
package com.android.ttcjpaysdk.integrated.sign.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class SingleBtnBox : CJPayObject {
    @JvmField
    var body_text = ""

    @JvmField
    var btn_text = ""
}
