// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils: builds its common dialog from
// a builder of title, buttons, their listeners and width. The SDK's dialog layout is not here, so it builds none.
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity
import android.view.View

object CJPayDialogUtils {
    @JvmStatic
    fun getDefaultBuilder(activity: Activity?) = Builder(activity)

    @JvmStatic
    fun initDialog(builder: Builder?): CJPayCommonDialog? = null

    class Builder(val activity: Activity?) {
        fun setTitle(title: String?) = this

        fun setSingleBtnStr(text: String?) = this

        fun setLeftBtnStr(text: String?) = this

        fun setRightBtnStr(text: String?) = this

        fun setSingleBtnListener(listener: View.OnClickListener?) = this

        fun setLeftBtnListener(listener: View.OnClickListener?) = this

        fun setRightBtnListener(listener: View.OnClickListener?) = this

        fun setWidth(widthDip: Int) = this
    }
}
