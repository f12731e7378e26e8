/*
 * Builds a retention dialog of fixed width that shows a title, then either a single message with
 * one highlighted span or a list of reward rows, followed by a continue button and an optional
 * link for another verification type. Construction inflates the layout and wires the close image,
 * the button and the link to actionListener through debounced clicks. Callers then chain the
 * setters, each of which returns the dialog. setIsNewVoucherType must be called before setContent,
 * because list rows read that flag as they are built. The two content setters also switch which of
 * the text view and the list container is visible.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.ui.data.RetainMessageInfo
import com.android.ttcjpaysdk.base.ui.widget.FakeBoldColorSpan
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils

class CJPayKeepDialog : CJPayFadeAnimationDialog {

    private lateinit var closeImage : ImageView
    private lateinit var titleTextView : TextView
    private lateinit var contentTextView : TextView
    private lateinit var contentListLayout : LinearLayout
    private lateinit var singleBtn : CJPayCustomButton
    private lateinit var anotherVerifyType : TextView

    /**
     * Read only by setMsgList, once per row, to pick the row layout and rearrange its left column.
     * Changing it later does not rebuild rows that already exist.
     */
    private var isNewVoucherType = false

    /**
     * Nullable. When it is unset, clicks on the close image, the button and the link do nothing.
     */
    var actionListener : KeepDialogActionListener? = null

    /**
     * init runs here so that every view exists before any setter touches it.
     */
    constructor(context: Context, themeResId: Int = R.style.CJ_Pay_Dialog_With_Layer) : super(context, themeResId) {
        init()
    }

    constructor(context: Context) : this(context, R.style.CJ_Pay_Dialog_With_Layer)

    private fun init() {
        val customView = LayoutInflater.from(context).inflate(R.layout.cj_pay_view_keep_dialog_layout, null)
        setContentView(customView)
        // The back key does not cancel the dialog. The close image reports onClose to the listener
        // instead.
        setCancelable(false)
        closeImage = customView.requireViewById(R.id.keep_dialog_close_image)
        titleTextView = customView.requireViewById(R.id.keep_dialog_title)
        contentTextView = customView.requireViewById(R.id.keep_dialog_text)
        contentListLayout = customView.requireViewById(R.id.content_list_layout)
        singleBtn = customView.requireViewById(R.id.keep_dialog_btn)
        anotherVerifyType = customView.requireViewById(R.id.keep_dialog_another_verify_type)
        closeImage.setDebouncingOnClickListener {
            actionListener?.onClose()
        }
        singleBtn.setDebouncingOnClickListener {
            actionListener?.onContinue()
        }
        anotherVerifyType.setDebouncingOnClickListener {
            actionListener?.onAnotherVerify()
        }
        // The width is fixed at 280dp converted to pixels, and the height wraps the content.
        customView.layoutParams.width = CJPayBasicUtils.dipToPX(context, 280f)
        customView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun setTitle(title : String) : CJPayKeepDialog {
        titleTextView.text = title
        return this
    }

    fun setButtonText(buttonDesc : String) : CJPayKeepDialog {
        singleBtn.text = buttonDesc
        return this
    }

    /**
     * An empty string hides the link. A non-empty string shows it and gives the button a 13dp
     * bottom margin, which assumes the button's parent is a RelativeLayout. The margin is set only
     * in the visible branch.
     */
    fun setAnotherVerifyType(verifyDesc : String) : CJPayKeepDialog {
        if (verifyDesc.isNotEmpty()) {
            anotherVerifyType.text = verifyDesc
            anotherVerifyType.visibility = View.VISIBLE
            (singleBtn.layoutParams as RelativeLayout.LayoutParams).bottomMargin = CJPayBasicUtils.dipToPX(anotherVerifyType.context,13f)
        } else {
            anotherVerifyType.visibility = View.GONE
        }
        return this
    }

    fun setIsNewVoucherType(newType: Boolean) : CJPayKeepDialog {
        this.isNewVoucherType = newType
        return this
    }

    /**
     * Dispatches on runtime type. A String goes to setMessage, and any ArrayList is cast unchecked
     * to RetainMessageInfo items and passed to setMsgList. Any other type leaves the views
     * unchanged.
     */
    fun setContent(content : Any) : CJPayKeepDialog {
        if (content is String) {
            setMessage(content)
        } else if (content is ArrayList<*>) {
            setMsgList(content as ArrayList<RetainMessageInfo>)
        }
        return this
    }

    // Text between the first and last '$' is highlighted; the '$' markers are removed.
    private fun setMessage(contentText : String) : CJPayKeepDialog {
        // An empty string hides the text view. The list container is hidden in both cases.
        contentTextView.visibility = if(contentText == "") View.GONE else View.VISIBLE
        contentListLayout.visibility = View.GONE

        // Two scans find the first and the last '$'. Each stays -1 if no marker is found.
        var firstIndex = -1
        for (i in 0 until contentText.length) {
            if (contentText[i]=='$') {
                firstIndex = i
                break
            }
        }
        var lastIndex = -1
        for (i in contentText.length-1 downTo 0) {
            if (contentText[i]=='$') {
                lastIndex = i
                break
            }
        }
        // At least two markers are needed. With a single '$' or none, the text is shown exactly as
        // given, including any marker.
        if (firstIndex != -1 && firstIndex != lastIndex) {
            val stringBuilder = StringBuilder()
            for (i in 0 until contentText.length) {
                if (contentText[i]!='$') {
                    stringBuilder.append(contentText[i])
                }
            }
            // Example: "a$bc$d" gives firstIndex 1 and lastIndex 4, and the stripped text is
            // "abcd". Removing the first marker shifts the last one left by one, so lastIndex - 1
            // (3) is the exclusive end, and the span [1,3) covers "bc".
            val contentStr = stringBuilder.toString()

            val spannerString= SpannableString(contentStr)
            // When the application context is null, the stripped text is shown with no highlight.
            CJPayHostInfo.applicationContext?.let {
                spannerString.setSpan(
                    FakeBoldColorSpan(
                        0f,
                        it.resources.getColor(R.color.cj_pay_color_orange_FF6E26)
                    ),
                    firstIndex,
                    lastIndex - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            contentTextView.text = spannerString
        } else {
            contentTextView.text = contentText
        }
        return this
    }

    /**
     * Rebuilds every row from scratch. A null list leaves the container visible but empty.
     */
    private fun setMsgList(infoList: ArrayList<RetainMessageInfo>?) : CJPayKeepDialog {
        contentListLayout.visibility = View.VISIBLE
        contentTextView.visibility = View.GONE
        contentListLayout.removeAllViews()

        val normalHeight = CJPayBasicUtils.dipToPX(context, 64f)
        val marginHorizontal = CJPayBasicUtils.dipToPX(context, 20f)

        infoList?.forEachIndexed { index, retainMessageInfo ->
            val view = if (isNewVoucherType) LayoutInflater.from(context).inflate(R.layout.cj_pay_item_keep_dialog_layout_2, null)
            else LayoutInflater.from(context).inflate(R.layout.cj_pay_item_keep_dialog_layout, null)
            // The first row gets a 10dp top gap and later rows get 8dp. Every row is 64dp tall
            // with 20dp side margins.
            val marginTop = if (index == 0) CJPayBasicUtils.dipToPX(context, 10f) else CJPayBasicUtils.dipToPX(context, 8f)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, normalHeight)
            params.setMargins(marginHorizontal, marginTop, marginHorizontal, 0)
            view.layoutParams = params

            val leftTopText: TextView = view.requireViewById(R.id.cj_pay_keep_dialog_item_left_top_text)
            // Shown only when top_left_msg is non-empty. Otherwise the view keeps whatever
            // visibility the item layout gives it.
            if (!TextUtils.isEmpty(retainMessageInfo.top_left_msg)) {
                leftTopText.visibility = View.VISIBLE
                leftTopText.text = retainMessageInfo.top_left_msg
            }

            val leftUnit: TextView = view.requireViewById(R.id.cj_pay_keep_dialog_item_left_unit)
            val leftAmount: TextView = view.requireViewById(R.id.cj_pay_keep_dialog_item_left_amount)
            val leftText: TextView = view.requireViewById(R.id.cj_pay_keep_dialog_item_left_text)
            CJPayFontUtils.setDouYinMediumTypeface(context, leftUnit)
            CJPayFontUtils.setDouYinMediumTypeface(context, leftAmount)
            // Type 2 shows left_msg as plain text. Any other value treats it as an amount shown
            // next to the unit view.
            if (retainMessageInfo.left_msg_type == 2) {
                leftText.text = retainMessageInfo.left_msg
                leftText.visibility = View.VISIBLE
                leftUnit.visibility = View.GONE
                leftAmount.visibility = View.GONE
            } else {
                leftAmount.text = retainMessageInfo.left_msg
                leftUnit.visibility = View.VISIBLE
                leftAmount.visibility = View.VISIBLE
                leftText.visibility = View.GONE
            }

            val rightText: TextView = view.requireViewById(R.id.cj_pay_keep_dialog_item_right_text)
            rightText.text = retainMessageInfo.right_msg

            contentListLayout.addView(view)

            // New voucher rows override the settings made above. The unit is always hidden. A
            // type-2 message moves into the amount view. For other types, the amount keeps
            // left_msg and leftText shows the yuan string resource.
            if (isNewVoucherType) {
                val text: TextView = view.requireViewById(R.id.cj_pay_keep_dialog_item_left_mid_text)
                leftUnit.visibility = View.GONE
                if(retainMessageInfo.left_msg_type == 2) {
                    leftAmount.visibility = View.VISIBLE
                    leftAmount.text = retainMessageInfo.left_msg
                    leftText.visibility = View.GONE
                } else {
                    leftText.visibility = View.VISIBLE
                    leftText.text = leftText.context.resources.getString(R.string.cj_pay_chinese_text_yuan)
                }
                // When isMsgShowAtLeft is true, top_left_msg moves into the middle text view and
                // the top text is hidden.
                if (retainMessageInfo.isMsgShowAtLeft()) {
                    text.visibility = View.VISIBLE
                    text.text = retainMessageInfo.top_left_msg
                    leftTopText.visibility = View.GONE
                }
            }
        }
        return this
    }

    /**
     * Each callback is fired by one debounced click set up in init. onClose comes from the close
     * image, onContinue from the button, and onAnotherVerify from the link.
     */
    interface KeepDialogActionListener {
        fun onClose()
        fun onContinue()
        fun onAnotherVerify()
    }
}
