// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.nativev2.CJPayReverseCounterVoucherTag: a
// reverse counter's voucher choice: a plain view that draws nothing and keeps whether it is checked (unchecked until
// checked; a check with no value unchecks) and whether it was disabled (available until then).
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.android.ttcjpaysdk.base.ui.data.RetainMsg

class CJPayReverseCounterVoucherTag(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var checked = false
    private var disabled = false

    fun initUI(retainMsg: RetainMsg, onCheck: () -> Unit) {
    }

    fun isChecked(): Boolean = checked

    fun updateCheckStatus(isCheck: Boolean = false) {
        checked = isCheck
    }

    fun isAvailable(): Boolean = !disabled

    fun disableVoucherTag() {
        disabled = true
    }
}
