// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.RetainMessageInfo: one row of the keep dialog's
// list (top-left tip, left message and its type, right message), as CJPayKeepDialog reads it.
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class RetainMessageInfo : CJPayObject, Serializable {
    @JvmField
    var top_left_msg = ""

    @JvmField
    var left_msg = ""

    @JvmField
    var left_msg_type = 0

    @JvmField
    var right_msg = ""

    /** Whether the top-left tip shows at the left instead; its rule is in no file, so the plain closed value. */
    fun isMsgShowAtLeft() = false
}
