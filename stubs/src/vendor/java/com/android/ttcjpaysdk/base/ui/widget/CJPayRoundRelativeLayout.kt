// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.widget.CJPayRoundRelativeLayout: a RelativeLayout with
// rounded corners. It keeps the corner radii it is given; it does not clip its children.
package com.android.ttcjpaysdk.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class CJPayRoundRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {
    var cornerRadii: FloatArray? = null
        private set

    fun updateCornerRadii(radii: FloatArray) {
        cornerRadii = radii
    }
}
