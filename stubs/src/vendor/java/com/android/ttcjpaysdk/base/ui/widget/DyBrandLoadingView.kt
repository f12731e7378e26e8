// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.widget.DyBrandLoadingView: the brand loading over an
// activity. The new style is the pay app SDK's brand loading (DyPayLoadingView, with its message); the old style is
// the SDK's plain loading dialog, with the window dimmed behind it when a background is asked for.
package com.android.ttcjpaysdk.base.ui.widget

import android.content.Context
import com.android.ttcjpaysdk.base.ui.dialog.CJPayLoadingDialog
import com.ss.android.dypay.views.DyPayLoadingView

class DyBrandLoadingView(private val context: Context) {
    private val brandLoading = DyPayLoadingView(context)
    private var oldLoading: CJPayLoadingDialog? = null

    val isShowing: Boolean?
        get() = brandLoading.isShowing() == true || oldLoading?.isShowing == true

    fun setLoadingMessage(message: String?) {
        brandLoading.setLoadingMessage(message)
    }

    fun showLoading(): Boolean = brandLoading.showLoading()

    fun showOldLoading(showBackground: Boolean) {
        oldLoading = CJPayLoadingDialog(context).apply {
            if (showBackground) window?.setDimAmount(0.5f)
            show()
        }
    }

    fun hideLoading() {
        brandLoading.hideLoading()
        oldLoading?.hide()
        oldLoading?.dismiss()
        oldLoading = null
    }
}
