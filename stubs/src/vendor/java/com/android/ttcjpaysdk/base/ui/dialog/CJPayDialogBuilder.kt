// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder: what the SDK's common
// dialog is to show (title, buttons' texts, colours and listeners, width, button info, and the rest of its look).
// The dialog utils make no dialog from it and no file reads it back, so it takes what it is given without keeping it.
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity
import android.view.View
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo

class CJPayDialogBuilder(activity: Activity?) {
    fun setTitle(title: String?) = this
    fun setLeftBtnStr(text: String?) = this
    fun setRightBtnStr(text: String?) = this
    fun setSingleBtnStr(text: String?) = this
    fun setLeftBtnColor(color: Int) = this
    fun setRightBtnColor(color: Int) = this
    fun setWidth(width: Int) = this
    fun setLeftBtnListener(listener: View.OnClickListener?) = this
    fun setRightBtnListener(listener: View.OnClickListener?) = this
    fun setSingleBtnListener(listener: View.OnClickListener?) = this
    fun setButtonInfo(info: CJPayButtonInfo?) = this
    fun setSubTitle(text: String?) = this
    fun setHeight(height: Int) = this
    fun setTitleColor(color: Int) = this
    fun setTitleBold(bold: Boolean) = this
    fun setLeftBtnBold(bold: Boolean) = this
    fun setRightBtnBold(bold: Boolean) = this
    fun setSingleBtnColor(color: Int) = this
    fun setSingleBtnBold(bold: Boolean) = this
    fun setSingleBtnSize(size: Float) = this
    fun setMiddleBold(bold: Boolean) = this
    fun setThemeResId(themeResId: Int) = this
}
