/*
 * Shows a half-screen payment result page, starting in a loading state and then switching to a
 * success, processing, timeout, failure or network-timeout result. The constructor binds views
 * from two sibling trees: the regular result root and an independent security-loading root. The
 * process*Status overrides turn query outcomes into a numeric type for updateView, which hides the
 * loading, fills the icon, text, button and amount, then releases the query. In the new style with
 * an extra trade query, a CJPaySecurityLoadingHelper switches between the two roots and sizes them
 * from the JSON held in pwdVmParams.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.TTCJPayBaseUtils
import com.android.ttcjpaysdk.base.ktextension.dp
import com.android.ttcjpaysdk.base.ktextension.px
import com.android.ttcjpaysdk.base.ktextension.safeCreate
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ktextension.setTextAndVisible
import com.android.ttcjpaysdk.base.ktextension.viewGone
import com.android.ttcjpaysdk.base.ktextension.viewVisible
import com.android.ttcjpaysdk.base.service.ICJPaySecurityLoadingService
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils
import com.android.ttcjpaysdk.base.ui.Utils.CJPayDiscountTextUtils
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.ui.Utils.CJPaySecurityLoadingHelper
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import org.json.JSONObject

/**
 * resId is both handed to the base class and returned from getContentViewLayoutId, so the layout
 * it names must contain every id required in init.
 */
open class CompleteHalfScreenNormalWrapper(contentView: View, private val resId: Int): BaseCompleteWrapper(contentView, resId) {
    /**
     * JSON text read for the keys height, amountStr, amountFontSize, unitFontSize, sizeTypedValue,
     * voucherStr and loadingContainerHeight. It is parsed again each time it is used, so a later
     * setPwdVmParams affects the next loading setup.
     */
    private var pwdVmParams: String? = null

    /**
     * Looked up with findViewById and kept nullable, so the layout may omit this container; every
     * use of it goes through ?.
     */
    private var halfRootView: FrameLayout? = null
    /**
     * Created on the first call of trySetIndependentLoadingView and reused after that, so the
     * topOcuRate and views passed at creation are fixed for its lifetime.
     */
    private var securityLoadingHelper: CJPaySecurityLoadingHelper? = null
    private lateinit var mRootView: LinearLayout
    private lateinit var mBackView: ImageView
    lateinit var mMiddleTitleView: TextView
    private lateinit var mPayStatusLayout: LinearLayout
    lateinit var mPayStatusIconLayout: FrameLayout
    private lateinit var mPayStatusIconView: ImageView
    private lateinit var mPayStatusTextLayout: LinearLayout
    private lateinit var mPayStatusTextView: TextView
    private lateinit var mPayStatusButtonView: CJPayCustomButton
    private lateinit var mPayStatusButtonShadowView: TextView
    private lateinit var mLoadingOuterLayout: FrameLayout
    private lateinit var mLoadingLayout: LinearLayout
    private lateinit var mPayTotalUnitView: TextView
    private lateinit var mPayTotalValueView: TextView
    private lateinit var mDetailInfoTip: TextView

    private lateinit var independentLoadingRootView: LinearLayout
    private lateinit var independentBackView: ImageView
    private lateinit var independentMiddleTitleView: TextView
    private lateinit var independentLoadingLayout: FrameLayout
    private lateinit var independentTitleBarView: FrameLayout
    private lateinit var amountLayout: LinearLayout
    private lateinit var amountTV: TextView
    private lateinit var amountUnit: TextView
    private lateinit var discountTV: TextView

    init {
        // Both trees contain cj_pay_back_view and cj_pay_middle_title, so each child is searched
        // under its own root to get the matching copy; requireViewById throws if an id is absent.
        halfRootView = contentView.findViewById(R.id.cj_pay_payment_complete_container)
        mRootView = contentView.requireViewById(R.id.cj_pay_payment_complete_root_view)
        mBackView = mRootView.requireViewById(R.id.cj_pay_back_view)
        mMiddleTitleView = mRootView.requireViewById(R.id.cj_pay_middle_title)
        mPayStatusLayout = mRootView.requireViewById(R.id.cj_pay_status_layout)
        mPayStatusIconLayout = mRootView.requireViewById(R.id.cj_pay_status_icon_layout)
        mPayStatusIconView = mRootView.requireViewById(R.id.cj_pay_status_icon)
        mPayStatusTextLayout = mRootView.requireViewById(R.id.cj_pay_status_text_layout)
        mPayStatusTextView = mRootView.requireViewById(R.id.cj_pay_status_view)
        mPayStatusButtonView = mRootView.requireViewById(R.id.cj_pay_status_button)
        mPayStatusButtonShadowView = mRootView.requireViewById(R.id.cj_pay_status_button_shadow)
        mLoadingOuterLayout = mRootView.requireViewById(R.id.cj_pay_loading_outer_layout)
        mLoadingLayout = mRootView.requireViewById(R.id.cj_pay_loading_layout)
        mPayTotalUnitView = mRootView.requireViewById(R.id.cj_pay_total_unit)
        mPayTotalValueView = mRootView.requireViewById(R.id.cj_pay_total_value)
        mDetailInfoTip = mRootView.requireViewById(R.id.cj_pay_detail_info)
        // Children of the independent loading tree; trySetIndependentLoadingView shows this tree
        // in place of mRootView while the security loading is active.
        independentLoadingRootView = contentView.requireViewById(R.id.cj_pay_independent_loading_root_view)
        independentBackView = independentLoadingRootView.requireViewById(R.id.cj_pay_back_view)
        independentMiddleTitleView = independentLoadingRootView.requireViewById(R.id.cj_pay_middle_title)
        independentLoadingLayout = independentLoadingRootView.requireViewById(R.id.cj_pay_loading_layout)
        independentTitleBarView = independentLoadingRootView.requireViewById(R.id.cj_pay_titlebar_root_view)
        amountLayout = independentLoadingRootView.requireViewById(R.id.cj_pay_view_half_screen_amount_layout)
        amountTV = independentLoadingRootView.requireViewById(R.id.amount)
        amountUnit = independentLoadingRootView.requireViewById(R.id.amount_unit)
        discountTV = independentLoadingRootView.requireViewById(R.id.cj_pay_view_half_screen_discount_desc)
    }

    override fun onStart() {
        // ignore
    }

    override fun onStop() {
        // ignore
    }

    override fun getContentViewLayoutId(): Int {
        return resId
    }

    override fun bindViews() {
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        mPayStatusButtonView.isEnabled = true

        // Runs before initLoadingView, so the status button is enabled and visible while the
        // loading layout also shows, until updateView fills the result.
        updatePayStatusView(true)
        initLoadingView()
    }

    override fun bindData() {
        setTitleData()
    }

    override fun initActions() {
        mBackView.setDebouncingOnClickListener {
            // The listener receives a fixed label here, while the status button passes its current
            // text, so the listener can tell the two clicks apart.
            getMOnCompleteWrapperListener()?.onPayButtonClick("返回")
        }
    }

    /**
     * Left empty, so the base class's request to toggle loading has no effect on this page;
     * loading is driven by initLoadingView and updateView instead.
     */
    override fun setLoadingViewAndStatusBar(isShow: Boolean) {
    }

    private fun initLoadingView() {
        this.trySetIndependentLoadingView(true)
        this.mLoadingOuterLayout.visibility = View.VISIBLE
        this.mLoadingLayout.visibility = View.VISIBLE
        // Pushes the loading content 100 dip down from the top of its outer layout.
        this.mLoadingOuterLayout.setPadding(
            0, CJPayBasicUtils.dipToPX(getContext(), 100f), 0, 0)
    }

    private fun trySetIndependentLoadingView(isShow: Boolean) {
        // Does nothing unless both an extra trade query is needed and the new style is on; in that
        // case the regular loading set up by initLoadingView stays.
        if (ShareData.isNeedExtraJhTradeQuery() && CJPayUIStyleUtils.isNewDyPayStyle) {
            // setPwdInfo returns 0.2f when amount info is drawn and 0.26f when it is not; the same
            // 0.26f is used if parsing throws. The value is passed to the helper only when the
            // helper is first created.
            val topOcuRate = runCatching { setPwdInfo() }.getOrDefault(0.26f)

            // Branches only on its first argument, whatever it is named. True hides the result
            // root and shows the independent root with no back button, a host or default title and
            // a new loading animation; false restores the result root.
            val extraTask: (isReady: Boolean, isActived: Boolean) -> Unit =
                { isActived, _ ->
                    if (isActived) {
                        mRootView.viewGone()
                        independentLoadingRootView.viewVisible()
                        independentBackView.viewGone()
                        independentMiddleTitleView.text = if (TextUtils.isEmpty(ShareData.hostInfo?.titleStr)) {
                            CJPayBrandPromotionUtils.getMiddleTitle(context.resources.getString(R.string.cj_pay_payment))
                        } else {
                            ShareData.hostInfo?.titleStr
                        }
                        CJPayNewLoadingWrapper(independentLoadingLayout)
                    } else {
                        mRootView.viewVisible()
                        independentLoadingRootView.viewGone()
                    }
                }
            // Resets the amount area and heights to their defaults, toggles the loading layout by
            // isReady, then forwards both flags to extraTask.
            val defaultLoadingTask: (isReady: Boolean, isActived: Boolean) -> Unit =
                { isReady, isActived ->
                    hidePwdInfo()
                    if (isReady) independentLoadingLayout.viewVisible() else independentLoadingLayout.viewGone()
                    extraTask(isReady, isActived)
                }
            if (securityLoadingHelper == null) {
                securityLoadingHelper = CJPaySecurityLoadingHelper(
                    context, independentLoadingRootView,
                    halfRootView, topOcuRate
                )
            }

            // If this call yields null, the default task runs directly with isShow, so the roots
            // are still switched without the helper.
            securityLoadingHelper?.showSecurityLoading(
                isShow, false, defaultLoadingTask,
                ICJPaySecurityLoadingService.SecurityLoadingScene.SECURITY_LOADING_SCENE_PAY,
                null, extraTask, independentTitleBarView,
                containerHeightDip = containerDefaultHeightDip
            ) ?: let { defaultLoadingTask(isShow, false) }
        }
    }

    /**
     * Reads loadingContainerHeight and converts it with px(). A missing key gives 0 from optInt,
     * and a parse error also gives 0.
     */
    private val containerDefaultHeightDip: Int
        get() = runCatching {
            (safeCreate(pwdVmParams ?: "")
                .optInt("loadingContainerHeight")).px()
        }.getOrDefault(0)

    /**
     * Draws only when height is present and above 0 and amountStr is present and not blank. For
     * example, {"height":300,"amountStr":"12.00"} shows the amount, sets both heights to 300.dp()
     * and returns 0.2f. Without amountStr it hides the info, uses 470 dp and returns 0.26f.
     */
    private fun setPwdInfo(): Float {
        val obj = safeCreate(pwdVmParams ?: "")
        val shouldDraw = obj.has("height") && obj.has("amountStr") &&
                obj.optInt("height") > 0 && !obj.optString("amountStr").isNullOrBlank()
        val jo = obj.takeIf { shouldDraw }

        return jo?.let {
            showPwdInfo(jo)
            0.2f
        } ?: run {
            hidePwdInfo()
            0.26f
        }
    }

    private fun showPwdInfo(jo: JSONObject) {
        val height = jo.optInt("height")
        setAmountInfo(jo)
        setDiscountInfo(jo)
        // Resizes both the independent root and the half-screen container to the same height so
        // they stay aligned.
        if (height > 0) {
            (independentLoadingRootView.layoutParams as? FrameLayout.LayoutParams)?.height = height.dp()
            (halfRootView?.layoutParams)?.height = height.dp()
        }
    }

    private fun hidePwdInfo() {
        amountLayout.viewGone()
        discountTV.viewGone()
        // Fallback height in dp used whenever no amount info is drawn; defaultLoadingTask also
        // applies it on every loading toggle.
        val defaultHeight = 470
        (independentLoadingRootView.layoutParams as? FrameLayout.LayoutParams)?.height = defaultHeight.dp()
        (halfRootView?.layoutParams)?.height = defaultHeight.dp()
    }

    private fun setAmountInfo(jo: JSONObject) {
        amountLayout.viewVisible()
        // sizeTypedValue picks the unit: 0 uses the plain textSize setter (sp), 1 uses dip and 2
        // uses sp. Any other value, or a font size of 0 or below, leaves the current size
        // unchanged.
        jo.optInt("amountFontSize").takeIf { it > 0 }?.let {
            when (jo.optInt("sizeTypedValue")) {
                0 -> amountTV.textSize = it.toFloat()
                1 -> amountTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, it.toFloat())
                2 -> amountTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat())
            }
        }

        jo.optInt("unitFontSize").takeIf { it > 0 }?.let {
            when (jo.optInt("sizeTypedValue")) {
                0 -> amountUnit.textSize = it.toFloat()
                1 -> amountUnit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, it.toFloat())
                2 -> amountUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat())
            }
        }

        listOf(amountTV, amountUnit).forEach {
            CJPayFontUtils.setDouYinMediumTypeface(context, it)
        }
        // Adds 4 dp of bottom padding to the unit only, which moves it relative to the amount
        // digits.
        amountUnit.setPadding(0, 0, 0, 4f.dp())

        amountTV.letterSpacing = -0.03f
        amountTV.text = jo.optString("amountStr")

    }

    private fun setDiscountInfo(jo: JSONObject) {
        // optString gives an empty string for a missing key, so a missing or blank voucherStr ends
        // in the elvis branch and hides the discount line.
        jo.optString("voucherStr")?.takeIf { it.isNotBlank() }?.let { voucher ->
            discountTV.textSize = 13f
            // A voucher containing "~" is first run through strike-through formatting. When that
            // yields text, the method returns early; otherwise it falls through and shows the raw
            // voucher text.
            if (voucher.contains("~")) {
                CJPayDiscountTextUtils.strikeThroughTextProcess(voucher)?.let {
                    discountTV.text = it
                    discountTV.viewVisible()
                    return
                }
            }
            discountTV.setTextAndVisible(voucher)
        } ?: discountTV.viewGone()
    }

    /**
     * type is 1 success, 2 processing, 3 timeout, 4 failed, 5 network timeout. The guard requires
     * a query response for types 1 to 4 and a non-null context for all of them; nothing changes
     * otherwise.
     */
    private fun updateView(type: Int, isDefaultBackToCashDesk: Boolean, isShowStatusButton: Boolean) {
        if ((getQueryResponseBean() != null || type == 5) && getContext() != null) {
            // Leaves the independent loading tree and restores the result root before the result
            // views are filled.
            trySetIndependentLoadingView(false)
            mLoadingOuterLayout.visibility = View.GONE
            mPayStatusLayout.visibility = View.VISIBLE

            when(type) {
                1 -> {
                    logResultPageImp("half")

                    updateViewByButtonInfo(R.drawable.cj_pay_icon_pay_succeed,
                        R.color.cj_pay_color_green,
                        context.resources.getString(R.string.cj_pay_integrated_succeed),
                        isDefaultBackToCashDesk,
                        isShowStatusButton)

                    // The animated icon replaces the one updateViewByButtonInfo just set. The cast
                    // needs that drawable to be an AnimationDrawable, or it throws.
                    if (CJPaySettingsManager.getInstance().brandPromotion.show_new_loading) {
                        mPayStatusIconView.setImageResource(R.drawable.cj_pay_gif_result_success_loading_animal)
                        (mPayStatusIconView.drawable as AnimationDrawable).start()
                    } else {
                        mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_succeed)
                        mPayStatusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_green))
                    }

                    // The guard above ensured a response for type 1. An amount of 0 or less hides
                    // both the value and the unit.
                    if (getQueryResponseBean()!!.data.trade_info.amount > 0) {
                        mPayTotalValueView.text = CJPayBasicUtils.getValueStr(getQueryResponseBean()!!.data.trade_info.amount)
                        mPayTotalValueView.visibility = View.VISIBLE
                        mPayTotalUnitView.visibility = View.VISIBLE
                    } else {
                        mPayTotalValueView.visibility = View.GONE
                        mPayTotalUnitView.visibility = View.GONE
                    }
                }
                2 -> {
                    if (getContext() != null) {
                        // A WeChat H5 (MWEB) trade still processing gets its own view. It returns
                        // to the confirm page after 1500 ms, so the generic processing view and
                        // the shared tail below are skipped, and their two steps are repeated here
                        // first.
                        if (getQueryResponseBean()?.data?.trade_info?.ptcode == "wx" && ShareData.tradeConfirmResponseBean?.data?.pay_params?.trade_type == "MWEB") {
                            updateResultStyleForWxH5Processing()
                            backToConfirmDelay()
                            releaseQuery()
                            mBackView.visibility = View.VISIBLE
                            return
                        }
                    }
                    updateViewByButtonInfo(R.drawable.cj_pay_icon_pay_processing,
                        R.color.cj_pay_color_blue_4c99f3,
                        context.resources.getString(R.string.cj_pay_integrated_processing),
                        isDefaultBackToCashDesk,
                        isShowStatusButton)
                    updateResultStyle()
                }
                3 -> {
                    updateViewByButtonInfo(R.drawable.cj_pay_icon_pay_timeout,
                        R.color.cj_pay_color_orange,
                        context.resources.getString(R.string.cj_pay_integrated_timeout),
                        isDefaultBackToCashDesk,
                        isShowStatusButton)
                    updateResultStyle()
                }
                4 -> {
                    updateViewByButtonInfo(R.drawable.cj_pay_icon_pay_failed,
                        R.color.cj_pay_color_red,
                        context.resources.getString(R.string.cj_pay_integrated_failed),
                        isDefaultBackToCashDesk,
                        isShowStatusButton)
                    updateResultStyle()
                }
                // Network timeout is built inline and does not read the query response, which is
                // why the guard lets type 5 through without one; the button is always shown here.
                5 -> {
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_timeout)
                    mPayStatusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_orange))
                    mPayStatusTextView.text = context.resources.getString(R.string.cj_pay_integrated_network_timeout)
                    mPayStatusButtonShadowView.visibility = View.VISIBLE
                    mPayStatusButtonView.text = mPayStatusButtonView.context.resources.getString(R.string.cj_pay_i_know)
                    mPayStatusButtonView.visibility = View.VISIBLE
                    mPayStatusButtonView.setDebouncingOnClickListener {
                        getMOnCompleteWrapperListener()?.onPayButtonClick(mPayStatusButtonView.text.toString())
                    }
                    updateResultStyle()
                }
            }

            // Runs for every type except the early-returning WeChat H5 case, ending the query once
            // a result is on screen.
            releaseQuery()
            mBackView.visibility = View.VISIBLE
        }
    }

    /**
     * Non-success results never show the amount. The detail line shows trade_status_desc_msg in
     * gray only when it is not empty, and is hidden otherwise.
     */
    private fun updateResultStyle() {
        mPayTotalValueView.visibility = View.GONE
        mPayTotalUnitView.visibility = View.GONE

        if (mDetailInfoTip != null && getQueryResponseBean() != null) {
            if (!TextUtils.isEmpty(getQueryResponseBean()!!.data.trade_info.trade_status_desc_msg)) {
                mDetailInfoTip.text = getQueryResponseBean()!!.data.trade_info.trade_status_desc_msg
                mDetailInfoTip.setTextColor(mDetailInfoTip.context.resources.getColor(R.color.cj_pay_color_gray_153))
                mDetailInfoTip.visibility = View.VISIBLE
            } else {
                mDetailInfoTip.visibility = View.GONE
            }
        }
    }

    private fun updateResultStyleForWxH5Processing() {
        mPayStatusIconView.setImageResource(R.drawable.cj_pay_cry_face_icon)
        mPayStatusTextLayout.visibility = View.GONE
        mPayStatusButtonView.visibility = View.GONE
        mPayStatusButtonShadowView.visibility = View.GONE

        // The two strings are stacked on separate lines in the detail tip, replacing the status
        // text and button, which are hidden above.
        mDetailInfoTip.context?.let {
            mDetailInfoTip.text = "${ mDetailInfoTip.context.resources.getString(R.string.cj_pay_query_result_not_success)}\n${it.resources.getString(R.string.cj_pay_going_to_confirm)}"
            mDetailInfoTip.setTextColor(it.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_75))
            mDetailInfoTip.visibility = View.VISIBLE
        }
    }

    /**
     * Icon and background are applied before the context check, but text, button label and click
     * handling are applied only with a context. The button label is always the fixed
     * acknowledgement string, and isShowStatusButton controls the button and its shadow together.
     */
    open fun updateViewByButtonInfo(iconResId: Int, iconBgColorId: Int, defaultStatusStr: String, isDefaultBackToCashDesk: Boolean, isShowStatusButton: Boolean) {
        mPayStatusIconView.setImageResource(iconResId)
        mPayStatusIconLayout.setBackgroundColor(context.resources.getColor(iconBgColorId))
        if (getContext() == null) {
            return
        }

        mPayStatusTextView.text = defaultStatusStr
        mPayStatusButtonView.text = context.resources.getString(R.string.cj_pay_i_know)

        mPayStatusButtonView.setDebouncingOnClickListener {
            getMOnCompleteWrapperListener()?.onPayButtonClick(mPayStatusButtonView.text.toString())
        }

        if (isShowStatusButton) {
            mPayStatusButtonView.visibility = View.VISIBLE
            mPayStatusButtonShadowView.visibility = View.VISIBLE
        } else {
            mPayStatusButtonView.visibility = View.GONE
            mPayStatusButtonShadowView.visibility = View.GONE
        }
    }

    private fun updatePayStatusView(isEnable: Boolean) {
        // Keeps the default typeface on the unit when the medium typeface cannot be loaded.
        val typeface = CJPayFontUtils.getTypefaceDouYinMedium(getContext())
        if (typeface != null) {
            mPayTotalUnitView.typeface = typeface
        }
        mPayStatusButtonView.isEnabled = isEnable
        mPayStatusButtonView.visibility = View.VISIBLE
    }

    override fun processNetworkTimeoutStatus() {
        updateView(5, false, false)
    }

    override fun processErrorStatus(errorCode : String) {
        // One specific gateway code releases the query, sets result code 108 and finishes all
        // pages. Any other code is handled like processing: the processing view on the last
        // request, otherwise querying goes on, and nothing happens without a heartbeat.
        when(errorCode) {
            "GW400008" -> {
                releaseQuery()
                CJPayCallBackCenter.getInstance().setResultCode(108)
                TTCJPayBaseUtils.finishAll()
            } else -> {
                if (mTradeQueryLiveHeart != null) {
                    if (mTradeQueryLiveHeart!!.isLastRequest) {
                        updateView(2, false, true)
                    } else {
                        mTradeQueryLiveHeart!!.goOnQuerying()
                    }
                }
            }
        }
    }

    override fun processProcessingStatus() {
        // While more requests remain, querying continues and the loading stays; only on the last
        // request is the processing view shown, with its button.
        if (mTradeQueryLiveHeart != null) {
            if (mTradeQueryLiveHeart!!.isLastRequest) {
                updateView(2, false, true)
            } else {
                mTradeQueryLiveHeart!!.goOnQuerying()
            }
        }
    }

    override fun processFailStatus() {
        updateView(4, false, false)
    }

    override fun processSuccessStatus() {
        updateView(1, false, false)

        // Seconds from remain_time_s, except that 0 with the transfer_pay method becomes 3;
        // without the config it is -1. For example, 5 closes the page after 5000 ms, 0 closes it
        // at once, and -1 leaves it open.
        val completeDelay: Int = ShareData.checkoutResponseBean?.data?.cashdesk_show_conf?.run {
            (remain_time_s.toInt()).let {
                if ((it == 0) && ShareData.getSelectMethod() == "transfer_pay") {
                    return@run 3
                }
                return@run it
            }
        } ?: -1

        if (completeDelay > 0) {
            delayClosePage((completeDelay * 1000).toLong())
        } else if (completeDelay == 0) {
            if (getContext() != null) {
                (getContext() as Activity).onBackPressed()
            }
        }
    }

    override fun processTimeoutStatus() {
        // Timeout is the only status here that passes true for isDefaultBackToCashDesk and also
        // shows the status button.
        updateView(3, true, true)
    }

    /**
     * Open so subclasses can set a different title; a blank host title falls back to the default
     * result title.
     */
    open fun setTitleData() {
        mMiddleTitleView.text = if (TextUtils.isEmpty(ShareData.hostInfo?.titleStr)) {
            context.resources.getString(R.string.cj_pay_integrated_payment_result)
        } else {
            ShareData.hostInfo?.titleStr
        }
    }

    private fun delayClosePage(time: Long) {
        // Posted on mRootView, so it runs on the UI thread later. The finishing check is made when
        // it fires, so a page already closing is not backed out again.
        mRootView.postDelayed({
            if (getContext() != null && !(getContext() as Activity).isFinishing) {
                if (getContext() != null) {
                    (getContext() as Activity).onBackPressed()
                }
            }
        }, time)
    }

    private fun backToConfirmDelay() {
        // Same finishing check as delayClosePage, but after a fixed 1500 ms it asks the action
        // listener to return to the confirm fragment instead of closing the page.
        mRootView.postDelayed({
            if (getContext() != null && !(getContext() as Activity).isFinishing) {
                getActionListener()?.backToConfirmFragment()
            }
        }, 1500)
    }

    /**
     * Read again on each trySetIndependentLoadingView call, so set it before bindViews to size the
     * first loading view from it.
     */
    fun setPwdVmParams(pwdVmParams: String?) {
        this.pwdVmParams = pwdVmParams
    }

}
