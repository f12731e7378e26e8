/*
 * Shows a bottom-sheet retention dialog that offers a choice between two vouchers under a
 * countdown and reports the user's decision through event handlers from the retain config.
 * onCreate sets the content view, sizes the window, fills the two retain messages from the voucher
 * info, binds them to the left and right tags and wires the clicks. When the countdown ends, tags
 * that are not checked are disabled. The confirm button sends the chosen voucher and whether the
 * choice differs from the one the dialog opened with. The cancel button and the close icon each
 * send their own event.
 */
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.RetainInfoV2Config
import com.android.ttcjpaysdk.base.ui.data.RetainMsg
import com.android.ttcjpaysdk.base.ui.data.VoucherRetainInfo
import com.android.ttcjpaysdk.base.ui.dialog.LynxDialogEvent
import com.android.ttcjpaysdk.base.ui.widget.LoadingButton
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils

import org.json.JSONObject

class CJPayKeepDialogV2ReverseCounter(activity: Activity, themeResId: Int = com.android.ttcjpaysdk.base.ui.R.style.CJ_Pay_Dialog_With_Layer, val voucherRetainInfo: VoucherRetainInfo, val retainInfoV2Config: RetainInfoV2Config?) : CJPayKeepDialogNativeV2Base(activity, themeResId) {

    val rootLayout: RelativeLayout by id(com.android.ttcjpaysdk.base.ui.R.id.cj_pay_lynx_dialog_root_layout)
    val leftVoucherTag: CJPayReverseCounterVoucherTag by id(com.android.ttcjpaysdk.base.ui.R.id.cj_pay_reverse_counter_voucher_tag_left)
    val rightVoucherTag: CJPayReverseCounterVoucherTag by id(com.android.ttcjpaysdk.base.ui.R.id.cj_pay_reverse_counter_voucher_tag_right)
    val cancelButtonLayout: View by id(com.android.ttcjpaysdk.base.ui.R.id.cj_pay_reverse_counter_cancel_button_layout)
    val cancelButtonText: TextView by id(com.android.ttcjpaysdk.base.ui.R.id.cj_pay_reverse_counter_cancel_button)
    val confirmButton: LoadingButton by id(com.android.ttcjpaysdk.base.ui.R.id.cj_pay_reverse_counter_confirm_button)
    val closeIcon: ImageView by id(com.android.ttcjpaysdk.base.ui.R.id.keep_dialog_close_image)
    val countDownLayout: CJPayReverseCounterCountDownTimerLayout by id(com.android.ttcjpaysdk.base.ui.R.id.count_down_layout)

    /**
     * Filled in initData and read by initView, the click handlers and the selection lookup, so
     * initData must run first.
     */
    var leftRetainMsg: RetainMsg? = null
    var rightRetainMsg: RetainMsg? = null
    /**
     * Holds the selection made before any user click, so confirm can report whether the user
     * switched vouchers.
     */
    private var defaultSelectRetainMsg: RetainMsg? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content view is set before adjustDialogProperties, which reads rootLayout from this
        // layout.
        setContentView(com.android.ttcjpaysdk.base.ui.R.layout.cj_pay_keep_dialog_native_v2_reverse_counter)
        adjustDialogProperties(this)
        // Back presses and outside taps do not dismiss the dialog, so the user can leave only
        // through the buttons or the close icon.
        setCancelable(false)

        initData()
        initView()
        initAction()

        // When the countdown ends, unchecked vouchers can no longer be chosen
        countDownLayout.startCountDown(voucherRetainInfo.countdown) {
            if (!leftVoucherTag.isChecked()) {
                leftVoucherTag.disableVoucherTag()
            }
            if (!rightVoucherTag.isChecked()) {
                rightVoucherTag.disableVoucherTag()
            }
        }
        // Captured last, after the tags are initialised, so it holds the selection the dialog
        // opened with, or null if neither tag is checked.
        defaultSelectRetainMsg = fetchSelectedRetainMsg()
    }

    private fun initData() {
        // The left tag takes the first entry of the list and the right tag the second; a null list
        // leaves both null, and their tags are then never initialised.
        leftRetainMsg = voucherRetainInfo.retain_msg_list?.get(0)
        rightRetainMsg = voucherRetainInfo.retain_msg_list?.get(1)
    }

    private fun initView() {
        confirmButton.setButtonText(voucherRetainInfo.top_retain_button_text)
        cancelButtonText.text = voucherRetainInfo.bottom_retain_button_text
        CJPayFakeBoldUtils.fakeBold(cancelButtonText, 0.75f)

        // Stops the countdown on any dismissal, so its callback does not disable tags after the
        // dialog is gone.
        setOnDismissListener {
            countDownLayout.release()
        }

        leftRetainMsg?.let {
            leftVoucherTag.initUI(it) {
                onCheck(it.standard_show_amount)
            }
        }

        rightRetainMsg?.let {
            rightVoucherTag.initUI(it) {
                onCheck(it.standard_show_amount)
            }
        }
    }

    /**
     * Stretches the root to the screen width, pins the window to the bottom with a slide-in
     * animation, and lets the layout extend under a light status bar.
     */
    private fun adjustDialogProperties(dialog: Dialog) {
        rootLayout.layoutParams?.let {
            it.width = CJPayBasicUtils.getScreenWidth(activity)
        }
        dialog.window?.apply {
            attributes = attributes?.let {
                it.x = 0
                it.y = 0
                it.gravity = Gravity.BOTTOM
                it
            }
            setWindowAnimations(com.android.ttcjpaysdk.base.ui.R.style.CJ_Pay_Dialog_Up_In_Or_Down_Out_Animation)
        }

        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Appends the voucher amount to the confirm text; for example, a top text of "Pay" and an
     * amount of "5" give "Pay ¥5", and a null or empty amount leaves just "Pay".
     */
    private fun onCheck(amount: String?) {
        confirmButton.setButtonText(voucherRetainInfo.top_retain_button_text + if (TextUtils.isEmpty(amount)) "" else " ¥${amount}")
    }

    private fun initAction() {
        // The selection changes only while both tags are available; once either is disabled,
        // clicks leave the selection as it is, and a click on the disabled tag shows a toast.
        leftVoucherTag.setDebouncingOnClickListener {
            if (leftVoucherTag.isAvailable() && rightVoucherTag.isAvailable()) {
                rightVoucherTag.updateCheckStatus()
                it.updateCheckStatus(true)
                onCheck(leftRetainMsg?.standard_show_amount)
            }

            if (!leftVoucherTag.isAvailable()) {
                CJPayBasicUtils.displayToast(context, com.android.ttcjpaysdk.base.ui.R.string.cj_pay_reverse_counter_unavailable_toast_text)
            }
        }

        rightVoucherTag.setDebouncingOnClickListener {
            if (leftVoucherTag.isAvailable() && rightVoucherTag.isAvailable()) {
                leftVoucherTag.updateCheckStatus()
                it.updateCheckStatus(true)
                onCheck(rightRetainMsg?.standard_show_amount)
            }

            if (!rightVoucherTag.isAvailable()) {
                CJPayBasicUtils.displayToast(context, com.android.ttcjpaysdk.base.ui.R.string.cj_pay_reverse_counter_unavailable_toast_text)
            }
        }

        confirmButton.setDebouncingOnClickListener {
            // The handler map is looked up on each click, so a null config or a missing handler
            // makes the click do nothing.
            val eventMap = retainInfoV2Config?.getEventHandlerMap()

            eventMap?.get(LynxDialogEvent.ON_PAY)?.invoke(this, createDialogEventData {
                it.params_v2 = CJPayDialogParamV2(
                    confirmButton.getButtonText(),
                    null,
                    null,
                    fetchSelectedVoucherNo(),
                    fetchSelectedRetainMsg(),
                    defaultSelectRetainMsg != fetchSelectedRetainMsg()
                )
            })
        }
        cancelButtonLayout.setDebouncingOnClickListener {
            val eventMap = retainInfoV2Config?.getEventHandlerMap()

            eventMap?.get(LynxDialogEvent.ON_CANCEL_AND_LEAVE)?.invoke(this, createDialogEventData {
                it.params_v2 = CJPayDialogParamV2(
                    cancelButtonText.text.toString()
                )
            })
        }
        closeIcon.setDebouncingOnClickListener {
            val eventMap = retainInfoV2Config?.getEventHandlerMap()

            eventMap?.get(LynxDialogEvent.ON_CANCEL)?.invoke(this, createDialogEventData {
                it.params_v2 = CJPayDialogParamV2(
                    "关闭"
                )
            })
        }
    }

    private fun fetchSelectedVoucherNo(): List<String>? {
        val selectedRetainMsg = fetchSelectedRetainMsg()

        return selectedRetainMsg?.voucher_no_list?.filterNotNull()
    }

    /**
     * If both tags are available and checked, the left one wins; a checked tag that has been
     * disabled counts as not selected.
     */
    private fun fetchSelectedRetainMsg(): RetainMsg? {
        return if (leftVoucherTag.isAvailable() && leftVoucherTag.isChecked()) {
            leftRetainMsg
        } else if (rightVoucherTag.isAvailable() && rightVoucherTag.isChecked()) {
            rightRetainMsg
        } else {
            null
        }
    }

    /**
     * Builds an empty event data object, lets the caller fill it (for example params_v2) and
     * converts the result to JSON for the handler.
     */
    private fun createDialogEventData(doExtra: (CJPayLynxDialogEventData) -> Unit = {}): JSONObject {
        val data = CJPayLynxDialogEventData()
        doExtra(data)

        return CJPayJsonParser.toJsonObject(data)
    }
}
