/*
 * Builds a bottom-anchored retain dialog that lists voucher offers from a VoucherRetainInfo and
 * reports the user's choice. onCreate inflates the layout, fits the window to the screen bottom,
 * fills the texts and the voucher list, and wires three buttons. Each button builds a JSON payload
 * through createDialogEventData and passes it, with the dialog itself, to the handler that
 * retainInfoV2Config maps to that event. VoucherListViewHolder renders one RetainMsg per row,
 * choosing tag placement, suffix text and amount font size from the message's type fields.
 */
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ktextension.dp
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ktextension.setTextAndVisible
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.RetainInfoV2Config
import com.android.ttcjpaysdk.base.ui.data.RetainMsg
import com.android.ttcjpaysdk.base.ui.data.VoucherRetainInfo
import com.android.ttcjpaysdk.base.ui.dialog.LynxDialogEvent
import com.android.ttcjpaysdk.base.ui.widget.LoadingButton
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils

import org.json.JSONObject

/**
 * voucherRetainInfo supplies every visible text and the list rows; retainInfoV2Config supplies the
 * click handlers, so when it is null, or its map lacks an event, the matching button does nothing.
 */
class CJPayKeepDialogV2VoucherList(
    activity: Activity,
    themeResId: Int = R.style.CJ_Pay_Dialog_With_Layer,
    private val voucherRetainInfo: VoucherRetainInfo,
    private val retainInfoV2Config: RetainInfoV2Config?
) : CJPayKeepDialogNativeV2Base(activity, themeResId) {

    /**
     * Widened to the full screen width in adjustDialogProperties so the sheet spans edge to edge.
     */
    private val rootLayout: RelativeLayout by id(R.id.cj_pay_lynx_dialog_root_layout)
    private val rvVouchers: RecyclerView by id(R.id.cj_pay_reverse_counter_voucher_layout)
    private val cancelButtonLayout: View by id(R.id.cj_pay_reverse_counter_cancel_button_layout)
    private val cancelButtonText: TextView by id(R.id.cj_pay_reverse_counter_cancel_button)
    private val confirmButton: LoadingButton by id(R.id.cj_pay_reverse_counter_confirm_button)
    private val closeIcon: ImageView by id(R.id.keep_dialog_close_image)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set before the helpers below, which read the id-bound views of this
        // layout.
        setContentView(R.layout.cj_pay_keep_dialog_native_v2_voucher_list)
        adjustDialogProperties(this)
        // Back presses and outside touches do not dismiss the dialog, so it closes only through
        // the handlers behind the three buttons.
        setCancelable(false)
        initView()
        initAction()
    }


    private fun initView() {
        // 初始化视图内容
        confirmButton.setButtonText(voucherRetainInfo.top_retain_button_text)
        cancelButtonText.text = voucherRetainInfo.bottom_retain_button_text
        CJPayFakeBoldUtils.fakeBold(cancelButtonText, 0.75F)

        // 只有存在有效的挽留数据时才显示列表
        voucherRetainInfo.retain_msg_list?.filterNotNull()?.takeIf { it.isNotEmpty() }?.let { list ->
            // 当列表项超过3个时，调整RecyclerView高度
            if (list.size > 3) {
                val layoutParams = rvVouchers.layoutParams as RelativeLayout.LayoutParams
                // For example, four valid messages pin the list at 290dp so it scrolls, while
                // three or fewer keep the height set in the layout.
                layoutParams.height = 290.dp
                rvVouchers.layoutParams = layoutParams
            }
            // Null entries were dropped above; a null, empty or all-null list leaves the
            // RecyclerView with no adapter and no rows.
            rvVouchers.adapter = VoucherListAdapter(list, this)
            rvVouchers.layoutManager = LinearLayoutManager(context)
            rvVouchers.addItemDecoration(VoucherItemDecoration())
            rvVouchers.adapter?.notifyDataSetChanged()
        }
    }

    private fun initAction() {
        // 初始化点击事件
        confirmButton.setDebouncingOnClickListener {
            // The monitoring fields come from info_for_monitor and stay null when it is absent;
            // the button's current text goes into params_v2.
            val param = createDialogEventData {
                it.tea_params = CJPayDialogTeaParams().apply {
                    keep_pop_type = voucherRetainInfo.info_for_monitor?.keep_pop_type
                    retain_voucher_msg = voucherRetainInfo.info_for_monitor?.retain_voucher_msg
                }
                it.params_v2 = CJPayDialogParamV2(confirmButton.getButtonText())
            }
            // The dialog itself is passed along so the handler can dismiss it or act on it.
            retainInfoV2Config?.eventHandlerMap?.get(LynxDialogEvent.ON_PAY)?.invoke(this, param)
        }
        cancelButtonLayout.setDebouncingOnClickListener {
            // Leaving reports the cancel button's visible text, unlike the close icon below.
            retainInfoV2Config?.eventHandlerMap?.get(LynxDialogEvent.ON_CANCEL_AND_LEAVE)?.invoke(this, createDialogEventData {
                it.params_v2 = CJPayDialogParamV2(cancelButtonText.text.toString())
            })
        }
        closeIcon.setDebouncingOnClickListener {
            // The close icon sends an event object with no fields filled in.
            retainInfoV2Config?.eventHandlerMap?.get(LynxDialogEvent.ON_CANCEL)?.invoke(this, createDialogEventData())
        }
    }

    /**
     * Places the window flush at the bottom with zero offsets and a slide up and down animation.
     */
    private fun adjustDialogProperties(dialog: Dialog) {
        (rootLayout.layoutParams)?.run {
            width = CJPayBasicUtils.getScreenWidth(activity)
        }
        dialog.window?.run {
            attributes = attributes.apply {
                x = 0
                y = 0
                gravity = Gravity.BOTTOM
            }
            setWindowAnimations(R.style.CJ_Pay_Dialog_Up_In_Or_Down_Out_Animation)
        }
        // Lets the layout draw under the status bar and asks for dark status bar icons.
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Creates empty event data, lets the caller fill it through doExtra, then converts it to a
     * JSONObject; with the default lambda the result carries only the fields' initial values.
     */
    internal fun createDialogEventData(doExtra: (CJPayLynxDialogEventData) -> Unit = {}): JSONObject {
        val data = CJPayLynxDialogEventData()
        doExtra(data)
        return CJPayJsonParser.toJsonObject(data)
    }

    /**
     * 列表项视图持有者
     *
     * 负责：
     * - 维护列表项的UI组件引用
     * - 根据数据更新视图内容
     * - 处理字体、文本和显示状态
     */
    class VoucherListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // UI组件引用
        private val leftTipView: View = itemView.requireViewById(R.id.voucher_tag_number_pre_des_layout)
        private val leftTipText: TextView = itemView.requireViewById(R.id.voucher_tag_number_pre_des)
        private val leftAmount: TextView = itemView.requireViewById(R.id.voucher_tag_number)
        private val afterDesc: TextView = itemView.requireViewById(R.id.voucher_tag_number_after_desc)
        private val rightText: TextView = itemView.requireViewById(R.id.voucher_tag_text)
        private val rightDesc: TextView = itemView.requireViewById(R.id.voucher_tag_desc)
        private val rightTagView: View = itemView.requireViewById(R.id.voucher_tag_right_tip)
        private val rightTipText: TextView = itemView.requireViewById(R.id.voucher_tag_top_right_tip_text)
        /**
         * Kept for the string lookups in bindData and the typeface call in adjustFontSize.
         */
        private val context = itemView.context

        /**
         * The amount and the right text are made bold once per holder, not on every bind.
         */
        init {
            // 初始化所有需要加粗的文本
            listOf(leftAmount, rightText).forEach { textView ->
                CJPayFakeBoldUtils.fakeBold(textView, 0.75F)
            }
        }

        /**
         * 绑定数据到视图
         * @param retainMsg 要显示的数据对象
         */
        fun bindData(retainMsg: RetainMsg) {
            // 重置显示状态
            rightTagView.setVisibility(View.GONE)
            // Both tags are hidden first because holders are reused, so a row without a tag does
            // not keep the previous row's tag.
            leftTipView.setVisibility(View.GONE)

            // 处理标签显示
            retainMsg.tag_msg?.takeIf { it.isNotEmpty() }?.let {
                // A tag shows only when tag_msg is non-empty and tag_position is top_right or
                // left; any other position leaves both hidden.
                when (retainMsg.tag_position) {
                    "top_right" -> {
                        rightTipText.text = retainMsg.tag_msg
                        rightTagView.setVisibility(View.VISIBLE)
                    }

                    "left" -> {
                        leftTipText.text = retainMsg.tag_msg
                        leftTipView.setVisibility(View.VISIBLE)
                    }

                    else -> {}
                }
            }

            // 处理左侧金额显示
            when (retainMsg.left_msg_type) {
                "amount" -> {
                    // Amounts and discounts show a suffix after the number and get the number font
                    // sizing; a null left_msg skips the sizing.
                    afterDesc.text = context.getString(R.string.cj_pay_keep_dialog_native_v2_yuan)
                    afterDesc.setVisibility(View.VISIBLE)
                    retainMsg.left_msg?.let { adjustFontSize(it) }
                }

                "discount" -> {
                    afterDesc.text = context.getString(R.string.cj_pay_keep_dialog_native_v2_discount)
                    afterDesc.setVisibility(View.VISIBLE)
                    retainMsg.left_msg?.let { adjustFontSize(it) }
                }

                "text" -> {
                    afterDesc.setVisibility(View.GONE)
                    // Text-type messages hide the suffix and may wrap to two lines.
                    leftAmount.setPadding(8.dp, 0, 10.dp, 0)
                    leftAmount.maxLines = 2
                }

                else -> {}
            }

            // 设置文本内容
            leftAmount.text = retainMsg.left_msg
            rightText.text = retainMsg.right_msg
            // The description is passed to setTextAndVisible instead of being assigned directly,
            // so its visibility is decided there as well.
            rightDesc.setTextAndVisible(retainMsg.right_msg_desc)
        }

        /**
         * 根据文本内容调整字体设置
         * - 设置字体为抖音 Medium
         * - 设置字间距
         * - 根据文本长度设置字体大小
         */
        private fun adjustFontSize(text: String) {
            // Font size follows the string length: "8" gives 26, "12.5" (four characters) gives
            // 24, and "100.00" (six characters) gives 20.
            CJPayFontUtils.setDouYinMediumTypeface(context, leftAmount)
            leftAmount.letterSpacing = -0.09F
            leftAmount.textSize = when {
                text.length <= 3 -> 26F
                text.length <= 5 -> 24F
                else -> 20F
            }
        }
    }
}
