// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.widget.CJPayRoundRelativeLayout: a RelativeLayout with
// rounded corners. It does not clip its children, and no file reads its radii back: they are taken, not kept.
package com.android.ttcjpaysdk.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class CJPayRoundRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {
    fun updateCornerRadii(radii: FloatArray) {}
}
