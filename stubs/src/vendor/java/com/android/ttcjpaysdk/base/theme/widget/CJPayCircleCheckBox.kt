// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox: the round check box
// beside an agreement or a pay type, plainest form (a platform check box). Unavailable, it is disabled and unchecked;
// the circle drawn when unchecked and the new style are taken and not kept, as the platform box draws its own.
package com.android.ttcjpaysdk.base.theme.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox

class CJPayCircleCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CheckBox(context, attrs) {
    fun setUnavailable() {
        isEnabled = false
        isChecked = false
    }

    fun setWithCircleWhenUnchecked(withCircle: Boolean) {
    }

    fun setIESNewStyle(newStyle: Boolean) {
    }
}
