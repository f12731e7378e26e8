/*
 * Shows a confirm dialog with a title, a single button that can show loading, and a close icon,
 * and the dialog cannot be cancelled. The views are inflated and bound in the constructor, so
 * setTitle, setButtonText and showLoading work before show is called. Taps go to actionListener,
 * and the dialog never dismisses itself on a tap.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.ui.widget.LoadingButton
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils

class CJPayConfirmDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.CJ_Pay_Dialog_With_Layer): CJPayFadeAnimationDialog(context, themeResId) {

    private var closeImage: ImageView
    private var titleTextView: TextView
    private var singleBtn: LoadingButton

    /**
     * While this is null, taps on the button and the close icon do nothing.
     */
    var actionListener: DialogActionListener? = null

    interface DialogActionListener {
        fun onContinue()
        fun onClose()
    }

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.cj_pay_view_confirm_dialog_layout, null)
        setContentView(contentView)
        setCancelable(false)
        // requireViewById throws if an id is missing from the layout, so once init completes these
        // non-null fields are always set.
        closeImage = contentView.requireViewById(R.id.dialog_close_image)
        titleTextView = contentView.requireViewById(R.id.dialog_title)
        singleBtn = contentView.requireViewById(R.id.dialog_btn)
        closeImage.setDebouncingOnClickListener {
            actionListener?.onClose()
        }
        singleBtn.setDebouncingOnClickListener {
            actionListener?.onContinue()
        }
        contentView.layoutParams.width = CJPayBasicUtils.dipToPX(context, 280f)
        contentView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun setTitle(title: String): CJPayConfirmDialog {
        titleTextView.text = title
        return this
    }

    fun setButtonText(buttonDesc: String): CJPayConfirmDialog {
        singleBtn.setButtonText(buttonDesc)
        return this
    }

    /**
     * Switches the button between its loading and normal states; nothing in this class calls it,
     * so the caller decides when.
     */
    fun showLoading(show: Boolean) {
        if (show) {
            singleBtn.showLoading()
        } else {
            singleBtn.hideLoading()
        }
    }


}
