/*
 * Turns a sign-create response into a checkable list of payment methods and renders one inflated
 * row per method inside a LinearLayout. initData stores the response and listener, then builds the
 * list data and then the views, so the default-method callback reaches the listener just passed
 * in. Each row's icon, title, subtitle, mark, checkbox and click handling come from one
 * SignMethodInfo. A click either selects a method, by rewriting isChecked across the whole list
 * and redrawing, or unfolds a shortened list through a "more" row. The fold state and the list
 * live in fields that every redraw reads again.
 */
package com.android.ttcjpaysdk.integrated.sign.counter.wrapper

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.ui.Utils.PaymentUIUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.integrated.sign.counter.R
import com.android.ttcjpaysdk.integrated.sign.counter.data.SignCreateResponse
import com.android.ttcjpaysdk.integrated.sign.counter.data.SignMethodInfo

class SignMethodWrapper(contentView: View?) : BaseWrapper(contentView) {

    interface OnSignMethodListener {
        fun onSelectMethod(signMethodInfo: SignMethodInfo?)
        fun onDefaultMethod(signMethodInfo: SignMethodInfo?)
        fun isUnClick(): Boolean
    }

    /**
     * Container that holds the rows; every redraw empties it first, so rows are never appended
     * twice.
     */
    private val mSignListLayout: LinearLayout? = contentView?.findViewById(R.id.cj_pay_sign_list)
    private var mSignList: ArrayList<SignMethodInfo> = ArrayList()
    private var signCreateResponse: SignCreateResponse? = null
    private var onSignMethodListener: OnSignMethodListener? = null

    /**
     * Only ever set to true, by the "more" row, so once the list has been unfolded every later
     * redraw shows the full list.
     */
    private var hasClickFold = false

    fun initData(
        signCreateResponse: SignCreateResponse?,
        onSignMethodListener: OnSignMethodListener?
    ) {
        this.signCreateResponse = signCreateResponse
        this.onSignMethodListener = onSignMethodListener
        setSignListData()
        setSignListView()
    }

    /**
     * Returns whether to fold and how many rows to show. With show_num = 3 and five methods, not
     * yet unfolded, the result is (true, 3). With show_num 0 or at least 5, or after unfolding, it
     * is (false, 5).
     */
    private fun calFoldData(): Pair<Boolean, Int> {
        val showNum = signCreateResponse?.data?.show_num ?: 0
        val allNum = mSignList.size
        return if (showNum > 0 && showNum < (mSignList?.size
                ?: 0) && !hasClickFold
        ) Pair(true, showNum) else Pair(false, allNum)
    }

    private fun setSignListView() {
        mSignListLayout?.removeAllViews()
        val foldPair = calFoldData()
        // When folded, showList is the first foldPair.second entries of mSignList; otherwise it is
        // the whole list.
        var showList =
            if (foldPair.first && foldPair.second < (mSignList?.size ?: 0)) mSignList?.subList(
                0,
                foldPair.second
            ) else mSignList
        showList?.forEach { methodInfo ->
            val itemView =
                LayoutInflater.from(
                    context
                ).inflate(R.layout.cj_pay_item_sign_confirm_layout, null)
            setIcon(itemView, methodInfo)
            setTitle(itemView, methodInfo)
            setSubTitle(itemView, methodInfo)
            setMark(itemView, methodInfo)
            setCheckBox(itemView, methodInfo)
            setItem(itemView, methodInfo)
            itemView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            mSignListLayout?.addView(itemView)
        }
        // The "more" row is added only in the folded case and sits after the visible methods.
        if (foldPair.first) {
            val moreView =
                LayoutInflater.from(context)
                    .inflate(R.layout.cj_pay_item_sign_confirm_more_method, null)
            mSignListLayout?.addView(moreView)
            // The redraw removes this row from the layout and, because hasClickFold is now true,
            // does not add it back; its listener is then cleared.
            moreView.setDebouncingOnClickListener {
                hasClickFold = true
                setSignListView()
                moreView.setOnClickListener(null)
            }
        }
    }

    private fun setIcon(itemView: View, info: SignMethodInfo) {
        val iconMaskView = itemView.findViewById<ImageView>(R.id.cj_pay_payment_method_icon_unable_mask)
        val iconView = itemView.findViewById<ImageView>(R.id.cj_pay_payment_method_icon)
        PaymentUIUtils.setIconUrl(iconView, iconMaskView, info.icon_url, true)
    }

    private fun setTitle(itemView: View, info: SignMethodInfo) {
        val titleView = itemView.requireViewById<TextView>(R.id.cj_pay_payment_method_title)
        titleView.text = info.title
        CJPayFakeBoldUtils.fakeBold(titleView)
        if (isEnable(info)) {
            titleView.setTextColor(context?.resources?.getColor(R.color.cj_pay_color_black_161823)
                ?: 0)
        } else {
            titleView.setTextColor(
                context?.resources?.getColor(R.color.cj_pay_color_gray_161823_opacity_34) ?: 0
            )
        }
    }

    private fun setSubTitle(itemView: View, info: SignMethodInfo) {
        val subTitleView =
            itemView.requireViewById<TextView>(R.id.cj_pay_payment_method_sub_title)
        // An empty subtitle leaves the view's text and visibility as the layout inflated them.
        if (!TextUtils.isEmpty(info.sub_title)) {
            subTitleView.text = info.sub_title
            subTitleView.visibility = View.VISIBLE
            if (isEnable(info)) {
                if (!TextUtils.isEmpty(info.sub_title_color)) {
                    // An unparsable colour string is ignored, so the text keeps its default
                    // colour.
                    try {
                        subTitleView.setTextColor(
                            Color.parseColor(info.sub_title_color)
                        )
                    } catch (e: Exception) {
                    }
                }
            } else {
                subTitleView.setTextColor(
                    context?.resources?.getColor(R.color.cj_pay_color_gray_161823_opacity_34) ?: 0
                )
            }
        }
    }

    private fun setMark(itemView: View, info: SignMethodInfo) {
        val markView =
            itemView.findViewById<TextView>(R.id.cj_pay_payment_method_recommend_icon)
        // Signed methods show the fixed "signed" string with fixed label colours. Other methods
        // show their own mark, styled by whether they are enabled.
        if (info.is_sign_withholding) {
            PaymentUIUtils.setMarkView(
                context,
                markView,
                context?.resources?.getString(R.string.cj_pay_counter_outer_pay_signed)
            )
            PaymentUIUtils.updateLabel(
                markView,
                context,
                "#7E161823",
                "#7E161823",
                "#00000000",
                2f
            )
        } else {
            PaymentUIUtils.setMarkView(context, markView, info.mark)
            PaymentUIUtils.updateLabelStyle(
                markView,
                context,
                isEnable(info),
                5
            )
        }
    }

    private fun setCheckBox(itemView: View, info: SignMethodInfo) {
        val checkBox =
            itemView.requireViewById<CJPayCircleCheckBox>(R.id.cj_pay_payment_method_checkbox)
        checkBox.setIESNewStyle(true)
        // Enabled and signed means an unavailable box with no click. Enabled and unsigned means a
        // clickable box showing isChecked. Disabled means an unchecked, non-clickable box.
        if (isEnable(info)) {
            if (isSign(info)) {
                checkBox.setUnavailable()
                checkBox.setOnClickListener(null)
            } else {
                checkBox.isEnabled = true
                checkBox.setOnClickListener(getClickListener(info))
                checkBox.setWithCircleWhenUnchecked(true)
                checkBox.setChecked(info.isChecked)
            }
        } else {
            checkBox.isEnabled = false
            checkBox.setOnClickListener(null)
            checkBox.setWithCircleWhenUnchecked(false)
            checkBox.setChecked(false)
        }
    }

    private fun setItem(itemView: View, info: SignMethodInfo) {
        if (isEnable(info)) {
            itemView.setOnClickListener(getClickListener(info))
        } else {
            itemView.setOnClickListener(null)
        }
        // Runs after the enable check, so a signed method has no row click even when its status is
        // enabled.
        if (isSign(info)) {
            itemView.setOnClickListener(null)
        }
    }

    private fun isEnable(info: SignMethodInfo): Boolean {
        return "1"/**支付方式可用 */.equals(info.status)
    }

    private fun isSign(info: SignMethodInfo): Boolean {
        return info.is_sign_withholding
    }

    /**
     * If the listener reports isUnClick, the click does nothing. Otherwise only entries equal to
     * info stay checked, every row is rebuilt with the current fold state, and then onSelectMethod
     * is told.
     */
    private fun getClickListener(info: SignMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                if (onSignMethodListener?.isUnClick() == true) {
                    return
                }
                for (methodInfo in mSignList) {
                    methodInfo.isChecked = methodInfo == info
                }
                setSignListView()
                onSignMethodListener?.onSelectMethod(info)
            }
        }
    }

    /**
     * Rebuilds mSignList in the order of sorted_ptcodes. Each code takes the first paytype item
     * with that ptcode. Codes with no match are skipped, and a code listed twice adds two entries.
     */
    private fun setSignListData() {
        mSignList.clear()
        signCreateResponse?.run {
            val order = this.data.sorted_ptcodes
            order.forEach { t ->
                data.paytype_items.find {
                    t == it.ptcode
                }?.let {
                    val signInfo = SignMethodInfo().apply {
                        icon_url = it.icon_url
                        title = it.title
                        sub_title = it.sub_title
                        sub_title_color = it.sub_title_color
                        mark = it.mark
                        paymentType = it.ptcode
                        // Only sign_status 1 counts as signed; status is kept as text and compared
                        // against "1" elsewhere.
                        is_sign_withholding = (it.sign_status == 1)
                        status = it.status.toString()
                    }
                    // Pre-checks only the entry whose ptcode equals a non-empty default_ptcode,
                    // and only if that entry is enabled and unsigned.
                    if (!TextUtils.isEmpty(data.default_ptcode) && "1"/**支付方式可用 */.equals(
                            signInfo.status
                        ) && !signInfo.is_sign_withholding
                    ) {
                        signInfo.isChecked = it.ptcode == data.default_ptcode
                    }
                    mSignList.add(signInfo)
                }
            }
        }
        var defaultSignMethod = mSignList.find {
            it.isChecked
        }
        // With no pre-checked entry, the first enabled, unsigned method becomes checked. If none
        // exists, null is reported to onDefaultMethod.
        if (defaultSignMethod == null) {
            defaultSignMethod = mSignList.find {
                "1"/**支付方式可用 */.equals(it.status) && !it.is_sign_withholding
            }
            defaultSignMethod?.isChecked = true
        }
        onSignMethodListener?.onDefaultMethod(defaultSignMethod)
    }
}
