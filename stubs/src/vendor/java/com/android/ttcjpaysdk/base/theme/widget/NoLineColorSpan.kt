// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.theme.widget.NoLineColorSpan: a clickable span drawn in
// the link colour without an underline, whose click goes to doClick.
package com.android.ttcjpaysdk.base.theme.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

abstract class NoLineColorSpan : ClickableSpan() {
    abstract fun doClick(widget: View)

    override fun onClick(widget: View) = doClick(widget)

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
