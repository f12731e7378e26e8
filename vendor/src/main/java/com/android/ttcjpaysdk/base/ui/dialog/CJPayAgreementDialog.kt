/*
 * Shows a consent dialog for an agreement whose text the caller fills in, and the dialog cannot be
 * cancelled. Builder.build stores the caller's agreement-view callback and button handler. The
 * views exist only once onCreate runs, which binds them, fills the texts and then wires the
 * buttons. The callback receives the agreement TextView plus a function that sets the title, and
 * the dialog then appends a fixed protection line to whatever text the view holds. Taps on the
 * buttons are passed to IBtnAction, which decides whether to dismiss.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils

class CJPayAgreementDialog(
        context: Context,
        themeResId: Int = R.style.CJ_Pay_Dialog_With_Layer
) : CJPayFadeAnimationDialog(context, themeResId) {

    private var tvTitle: TextView? = null
    private var tvAgreement: TextView? = null
    /**
     * Bound to the same view id as tvAgreement, so both fields refer to one TextView.
     */
    private var agreementTextView: TextView? = null
    private var checkbox: CJPayCircleCheckBox? = null
    private var agreeBtn: CJPayCustomButton? = null
    private var disagreeBtn: TextView? = null

    /**
     * While these stay empty, initViews shows an empty title and uses the string resources for the
     * button labels.
     */
    private var titleText: String = ""
    private var agreeBtnText: String = ""
    private var disagreeBtnText: String = ""

    /**
     * Receives the agreement TextView and a setter that the caller may invoke to change the dialog
     * title.
     */
    private var setAgreement: ((TextView, ((String) -> Unit)) -> Unit)? = null
    private var btnAction: IBtnAction? = null

    public interface IBtnAction {
        fun agreeAction(dialog: CJPayAgreementDialog)
        fun disagreeAction(dialog: CJPayAgreementDialog)
    }

    companion object Builder {
        fun build(
                context: Context,
                themeResId: Int = R.style.CJ_Pay_Dialog_With_Layer,
                setAgreementView: ((TextView, ((String) -> Unit)) -> Unit),
                action: IBtnAction
        ): CJPayAgreementDialog {
            return CJPayAgreementDialog(context, themeResId).apply {
                this.setAgreement = setAgreementView
                this.btnAction = action
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        initViews()
        initAction()
    }

    private fun bindViews() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.cj_pay_agreement_dialog_layout, null)
        setContentView(contentView)
        tvTitle = contentView.findViewById(R.id.title)
        tvAgreement = contentView.findViewById(R.id.cj_pay_agreement_content)
        checkbox = contentView.findViewById(R.id.cj_pay_agreement_checkbox)
        agreementTextView = contentView.findViewById(R.id.cj_pay_agreement_content)
        agreeBtn = contentView.findViewById(R.id.agree_and_continue)
        disagreeBtn = contentView.findViewById(R.id.disagree)
        // Read after setContentView, because the view is inflated without a parent and gets its
        // layout params only when attached; the width is fixed at 280dp converted to pixels.
        contentView.layoutParams.width = CJPayBasicUtils.dipToPX(context, 280f)
        contentView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    private fun initViews() {
        tvTitle?.text = titleText
        agreeBtn?.text = if (!TextUtils.isEmpty(agreeBtnText)) agreeBtnText else context.getString(R.string.cj_pay_agreement_dialog_agree1)
        disagreeBtn?.text = if (!TextUtils.isEmpty(disagreeBtnText)) disagreeBtnText else context.getString(R.string.cj_pay_agreement_dialog_disagree)
        // The caller's callback runs first so that the protection line is appended after the text
        // it sets; if the callback sets the text later instead, that later text replaces the
        // appended line.
        if(setAgreement!=null && tvAgreement!=null) {
            setAgreement?.invoke(tvAgreement!!){
                setTitle(it)
            }
            tvAgreement?.let {
                it.text = SpannableStringBuilder(it.text).append(context.getString(R.string.cj_pay_dy_protect_you))
            }
        }
    }

    private fun initAction() {
        // With cancelling disabled, the back key and outside touches do not dismiss it, so closing
        // is left to the IBtnAction handlers, which receive this dialog.
        setCancelable(false)
        agreeBtn?.setDebouncingOnClickListener {
            btnAction?.agreeAction(this)
        }
        disagreeBtn?.setDebouncingOnClickListener {
            btnAction?.disagreeAction(this)
        }
    }

    /**
     * Before onCreate the title view is still null, so a call made then has no effect; returns
     * this for chaining.
     */
    fun setTitle(title: String): CJPayAgreementDialog {
        tvTitle?.text = title
        return this
    }


}
