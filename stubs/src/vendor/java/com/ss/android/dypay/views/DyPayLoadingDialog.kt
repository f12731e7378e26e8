// Stand-in for the pay app SDK's com.ss.android.dypay.views.DyPayLoadingDialog: the dialog that holds the brand
// loading view, built from a context, a theme and its content; it cannot be cancelled by the user.
package com.ss.android.dypay.views

import android.app.Dialog
import android.content.Context
import android.view.View

class DyPayLoadingDialog private constructor(context: Context, themeResId: Int, contentView: View?) :
    Dialog(context, themeResId) {

    init {
        contentView?.let { setContentView(it) }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    class DialogBuilder(private val context: Context, private val themeResId: Int) {
        private var contentView: View? = null

        fun setContentView(view: View): DialogBuilder {
            contentView = view
            return this
        }

        fun build(): DyPayLoadingDialog = DyPayLoadingDialog(context, themeResId, contentView)
    }
}
