// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder: what the SDK's common
// dialog is to show (title, buttons' texts, colours and listeners, width, button info). It keeps what it is given.
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity
import android.view.View
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo

class CJPayDialogBuilder(val activity: Activity?) {
    var title: String? = null
    var leftBtnStr: String? = null
    var rightBtnStr: String? = null
    var singleBtnStr: String? = null
    var leftBtnColor = 0
    var rightBtnColor = 0
    var width = 0
    var leftBtnListener: View.OnClickListener? = null
    var rightBtnListener: View.OnClickListener? = null
    var singleBtnListener: View.OnClickListener? = null
    var buttonInfo: CJPayButtonInfo? = null

    fun setTitle(title: String?) = apply { this.title = title }
    fun setLeftBtnStr(text: String?) = apply { leftBtnStr = text }
    fun setRightBtnStr(text: String?) = apply { rightBtnStr = text }
    fun setSingleBtnStr(text: String?) = apply { singleBtnStr = text }
    fun setLeftBtnColor(color: Int) = apply { leftBtnColor = color }
    fun setRightBtnColor(color: Int) = apply { rightBtnColor = color }
    fun setWidth(width: Int) = apply { this.width = width }
    fun setLeftBtnListener(listener: View.OnClickListener?) = apply { leftBtnListener = listener }
    fun setRightBtnListener(listener: View.OnClickListener?) = apply { rightBtnListener = listener }
    fun setSingleBtnListener(listener: View.OnClickListener?) = apply { singleBtnListener = listener }
    fun setButtonInfo(info: CJPayButtonInfo?) = apply { buttonInfo = info }

    // The rest of the look (sub title, height, bold, sizes, title and single button colours, theme) is dropped.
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
