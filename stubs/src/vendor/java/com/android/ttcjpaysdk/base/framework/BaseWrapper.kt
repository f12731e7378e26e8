// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.BaseWrapper: a page part over its content
// view, with the view's context.
package com.android.ttcjpaysdk.base.framework

import android.content.Context
import android.view.View

open class BaseWrapper(val contentView: View?) {
    val context: Context?
        get() = contentView?.context
}
