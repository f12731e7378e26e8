/*
 * Runs the full-screen outer-pay counter that opens when another app hands a payment to this SDK.
 * It binds the loading and user-info views, reads the incoming URI extra into a query map and
 * checks the requested version, then hands off to subclasses through beforeStartPay, fromType and
 * onPayFinished. Request outcomes arrive through onQuerySignInfo, onRequestSuccess and
 * showTipsDialog. Each of these stops the dot loader, then either reveals the user info with an
 * entry animation or shows a single-button dialog whose action reports a result to the shared
 * outer-pay callback and finishes the activity. Analytics events go out as JSON, with loading time
 * measured from the last initData.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.controller

import android.animation.ValueAnimator
import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.ktextension.dip2pxF
import com.android.ttcjpaysdk.base.ktextension.isAlive
import com.android.ttcjpaysdk.base.ktextension.showSafely
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils
import com.android.ttcjpaysdk.base.statusbar.CJPaySystemUiUtils
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayEventUtil
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayManager
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayResult
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils

import org.json.JSONObject

abstract class CJBaseOuterPayController(
    private val rootView: View?,
    val activity: Activity?
) {
    /**
     * Filled from outside through the setters; beforeStartPay shows bindPhone when it is non-empty
     * and falls back to nickname, along with the avatar URL.
     */
    private var nickname: String = ""
    private var bindPhone: String = ""
    private var avatar: String = ""
    /**
     * Shared by showErrorDialog and showErrorNewStyleDialog and built only on the first call;
     * later calls show that same dialog with the title and click action it was built with.
     */
    private var errorDialog: CJPayCommonDialog? = null
    /**
     * Created by startLoadingAnimation and ended by hideLoading; it stays null if the loader was
     * never shown, and the safe calls in hideLoading allow for that.
     */
    private var loadingAnimator: ValueAnimator? = null
    /**
     * View fields are bound in initView only when activity is non-null; otherwise they stay null
     * and every use of them is a safe call.
     */
    private var ivAvatar: ImageView? = null
    private var llUserInfo: LinearLayout? = null
    private var tvNickname: TextView? = null
    private var llLoading: LinearLayout? = null
    /**
     * Passed to CJOuterPayEventUtil.init inside initData, so it must be set before init or
     * showDyLoading runs.
     */
    private var coldStart: String = ""
    /**
     * Replaced on each initData only when the intent carries the URI extra; without the extra it
     * keeps whatever value was set before.
     */
    private var dataMap: Map<String, String>? = null
    private var token: String? = ""
    private var isSignWithholding = false
    /**
     * Reset by every initData call and read by uploadDouyinCashierResult to compute loading_time.
     */
    private var controllerCreateTime: Long = 0L
    private var rooterCreateTime = 0L
    /**
     * Parsed as an integer in dispatchWithVersion, so it must be set before init for the version
     * check to see it.
     */
    private var outVersion = ""
    
    /**
     * setUserInfo skips null or empty values, so if the phone, nickname and avatar are all empty,
     * nothing is tagged and showUserInfo later reveals nothing.
     */
    open fun beforeStartPay() {
        setUserInfo(if (TextUtils.isEmpty(bindPhone)) nickname else bindPhone, avatar)
    }
    
    fun getRooterCreateTime(): Long {
        return this.rooterCreateTime
    }
    
    fun setRooterCreateTime(rooterCreateTime: Long) {
        this.rooterCreateTime = rooterCreateTime
    }
    
    fun getColdStart(): String {
        return this.coldStart
    }
    
    fun setColdStart(coldStart: String) {
        this.coldStart = coldStart
    }
    
    fun getDataMap(): Map<String, String>? {
        return this.dataMap
    }
    
    fun setDataMap(dataMap: Map<String, String>?) {
        this.dataMap = dataMap
    }
    
    fun getToken(): String? {
        return this.token
    }
    
    fun setToken(token: String?) {
        this.token = token
    }
    
    fun isSignWithholding(): Boolean {
        return this.isSignWithholding
    }
    
    fun setSignWithholding(isSignWithholding: Boolean) {
        this.isSignWithholding = isSignWithholding
    }
    
    fun getOutVersion(): String {
        return this.outVersion
    }
    
    fun setOutVersion(outVersion: String) {
        this.outVersion = outVersion
    }
    
    fun getNickname(): String {
        return this.nickname
    }
    
    fun setNickname(nickname: String) {
        this.nickname = nickname
    }
    
    fun getBindPhone(): String {
        return this.bindPhone
    }
    
    fun setBindPhone(bindPhone: String) {
        this.bindPhone = bindPhone
    }
    
    fun getAvatar(): String {
        return this.avatar
    }
    
    fun setAvatar(avatar: String) {
        this.avatar = avatar
    }
    
    /**
     * Returns at once without an activity, which leaves the create time unset and the event util
     * uninitialised.
     */
    open fun initData() {
        activity ?: return
        controllerCreateTime = System.currentTimeMillis()
        val intent = activity.intent
        // The payment parameters arrive as a URI extra, and its query string becomes dataMap; a
        // missing extra leaves dataMap untouched.
        val uri = intent?.getParcelableExtra<Uri>("tt_cj_pay_data_from_dy")
        uri?.let {
            dataMap = CJOuterPayManager.uriQueryToMap(it)
        }
        CJOuterPayEventUtil.init(getOuterAppId(), coldStart)
    }
    
    /**
     * Defaults to empty; subclasses override it so that event initialisation carries their app id.
     */
    open fun getOuterAppId(): String {
        return ""
    }
    
    /**
     * Order matters: views are bound before initData and the version dispatch, because
     * beforeStartPay writes into the bound nickname and avatar views.
     */
    fun init() {
        initView()
        initData()
        dispatchWithVersion()
    }
    
    /**
     * Views are looked up only when an activity exists, but the status bar is adjusted either way.
     */
    open fun initView() {
        activity?.let {
            this.rootView?.setBackgroundColor(it.resources.getColor(R.color.cj_pay_color_black_161823))
            llUserInfo = rootView?.findViewById(R.id.ll_user_info)
            ivAvatar = rootView?.findViewById(R.id.iv_avatar)
            tvNickname = rootView?.findViewById(R.id.tv_nickname)
            llLoading = rootView?.findViewById(R.id.ll_dy_loading)
        }
        initTranslucentStatusBar()
    }
    
    /**
     * 调整白色status
     *
     */
    private fun initTranslucentStatusBar() {
        // Clearing the light-status-bar flag keeps the status bar icons light, so they stay
        // readable on the dark background set in initView.
        CJPayImmersedStatusBarUtils.adjustWindowStatusBar(activity?.window, rootView, false)
        CJPaySystemUiUtils.clearSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }
    
    /**
     * Runs initData again, which re-reads the URI extra, restarts the loading_time clock and
     * re-initialises the event util before the loader is shown.
     */
    fun showDyLoading() {
        initData()
        rootView?.setVisibility(View.VISIBLE)
        startLoadingAnimation()
        uploadOpenDouyinLoading()
    }
    
    fun hideOuterCounter() {
        rootView?.setVisibility(View.GONE)
    }
    
    fun showErrorDialog(errCode: String, errorMsg: String, themeId: Int, action: () -> Unit) {
        activity ?: return
        if (errorDialog == null) {
            errorDialog = CJPayDialogUtils.initDialog(CJPayDialogUtils.getDefaultBuilder(activity).setTitle(
                if (TextUtils.isEmpty(errorMsg)) activity.getString(R.string.cj_pay_network_error) else errorMsg)
                .setSubTitle("").setLeftBtnStr("").setRightBtnStr("").setSingleBtnStr(
                    activity.getString(R.string.cj_pay_i_know)
                ).setLeftBtnListener(null).setRightBtnListener(null).setSingleBtnListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        errorDialog?.dismiss()
                        action.invoke()
                    }
                }).setWidth(0).setHeight(0).setLeftBtnColor(activity.resources.getColor(R.color.cj_pay_color_gray_202))
                .setLeftBtnBold(false).setRightBtnColor(activity.resources.getColor(R.color.cj_pay_color_new_blue))
                .setRightBtnBold(false)
                .setSingleBtnColor(activity.resources.getColor(R.color.cj_pay_color_new_blue))
                .setSingleBtnBold(false).setThemeResId(themeId))
        }
        errorDialog?.showSafely(activity)
    }
    
    /**
     * Variant with a fixed width of 280, a bold dark title and a layered theme, built on the same
     * shared errorDialog field.
     */
    fun showErrorNewStyleDialog(errorMsg: String, action: () -> Unit) {
        activity ?: return
        if (errorDialog == null) {
            errorDialog = CJPayDialogUtils.initDialog(CJPayDialogUtils.getDefaultBuilder(activity).setTitle(
                if (TextUtils.isEmpty(errorMsg)) activity.getString(R.string.cj_pay_network_error) else errorMsg)
                .setTitleColor(activity.resources.getColor(R.color.cj_pay_color_black_161823)).setTitleBold(true)
                .setSubTitle("").setLeftBtnStr("").setRightBtnStr("").setSingleBtnStr(
                    activity.getString(R.string.cj_pay_i_know)
                ).setLeftBtnListener(null).setRightBtnListener(null).setSingleBtnListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        errorDialog?.dismiss()
                        action.invoke()
                    }
                }).setWidth(280).setHeight(0).setSingleBtnSize(15f)
                .setSingleBtnColor(activity.resources.getColor(R.color.cj_pay_color_black_161823)).setSingleBtnBold(true)
                .setMiddleBold(true).setThemeResId(R.style.CJ_Pay_Dialog_With_Layer))
        }
        errorDialog?.showSafely(activity)
    }
    
    /**
     * Tag 1 marks a view as holding real content; showUserInfo reveals only tagged views. Null or
     * empty arguments are skipped, so the earlier text or image stays in place.
     */
    fun setUserInfo(nickName: String?, avatar: String?) {
        nickName?.run {
            if (this.isNotEmpty()) {
                this
            } else null
        }?.let {
            tvNickname?.tag = 1
            tvNickname?.text = it
        }
        
        avatar?.run {
            if (this.isNotEmpty()) {
                this
            } else null
        }?.let {
            ivAvatar?.tag = 1
            ImageLoader.getInstance().loadImage(activity, it, ivAvatar)
        }
    }
    
    /**
     * With no argument, this reports the query-token error; in every case it finishes the activity
     * after notifying the callback.
     */
    fun notifyDYResult(result: Pair<String, String> = CJOuterPayResult.CJ_PAY_PARAMS_QUERY_TOKEN_ERROR) {
        CJPayCallBackCenter.getInstance().outerPayCallback?.onPayResult(CJOuterPayResult.getResult(result))
        activity?.finish()
    }
    
    abstract fun onPayFinished(status: Int, extra: String)
    
    /**
     * Unlike onRequestSuccess, this does not post to the UI thread, so callers must already be on
     * it; on success it only hides the loader.
     */
    fun onQuerySignInfo(result: Boolean, errorCode: String, errorMsg: String) {
        hideLoading()
        if (!result) {
            showErrorDialog(
                errorCode,
                errorMsg,
                R.style.CJ_Pay_Dialog_Without_Layer
            ) {
                CJPayCallBackCenter.getInstance().outerPayCallback?.onPayResult(
                    CJOuterPayResult.getResult(
                        CJOuterPayResult.CJ_PAY_CREATE_FAILED
                    )
                )
                activity?.finish()
            }
        }
    }
    
    /**
     * Posts to the UI thread, because the result can arrive from a network thread while it touches
     * views and dialogs.
     */
    fun onRequestSuccess(result: Boolean, errorCode: String, errorMsg: String) {
        activity?.runOnUiThread {
            hideLoading()
            if (result) {
                showUserInfo()
                // A result of "1" marks success, with empty error fields; the failure path sends
                // no cashier-result event here.
                uploadDouyinCashierResult("1", "", "")
            } else {
                showErrorDialog(
                    errorCode,
                    errorMsg,
                    R.style.CJ_Pay_Dialog_Without_Layer
                ) {
                    CJPayCallBackCenter.getInstance().outerPayCallback?.onPayResult(
                        CJOuterPayResult.getResult(
                            CJOuterPayResult.CJ_PAY_CREATE_FAILED
                        )
                    )
                    activity?.finish()
                }
            }
        }
    }
    
    /**
     * Hides the loader, shows the new-style dialog and logs the impression at once; the click
     * event is logged only when the user taps the button.
     */
    fun showTipsDialog(tips: String) {
        activity?.runOnUiThread {
            hideLoading()
            showErrorNewStyleDialog(tips) {
                // Falls back to an empty name if the activity is gone when the button is clicked.
                val buttonName = activity?.getString(
                    R.string.cj_pay_i_know
                ) ?: ""
                uploadAuthFailClick(buttonName)
            }
            uploadAuthFailImp(tips)
        }
    }
    
    fun uploadAuthFailImp(msg: String) {
        // Any exception from put is swallowed, and the event is still sent with whatever fields
        // were added before the failure.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("toast_msg", msg)
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_payment_auth_fail_imp", jsonObject)
    }
    
    fun uploadAuthFailClick(buttonName: String) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("button_name", buttonName)
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_payment_auth_fail_click", jsonObject)
    }
    
    private fun uploadOpenDouyinLoading() {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("result", "0")
            jsonObject.put("douyin_version", CJPayBasicUtils.getAppVersionName(activity))
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_opendouyin_loading", jsonObject)
    }
    
    /**
     * loading_time is the time since the last initData; for example, created at 1000 ms and
     * reported at 1850 ms gives 850.
     */
    fun uploadDouyinCashierResult(result: String, errorCode: String, errorMsg: String) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("result", result)
            jsonObject.put("error_code", errorCode)
            jsonObject.put("error_message", errorMsg)
            jsonObject.put("douyin_version", CJPayBasicUtils.getAppVersionName(activity))
            jsonObject.put("loading_time", System.currentTimeMillis() - controllerCreateTime)
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_douyincashier_result", jsonObject)
    }
    
    /**
     * The container becomes visible when either the nickname or the avatar view is tagged; the
     * entry animation runs only if the container ended up visible.
     */
    fun showUserInfo() {
        tvNickname?.takeIf { it.tag == 1 }?.apply {
            visibility = View.VISIBLE
            llUserInfo?.visibility = View.VISIBLE
        }
        ivAvatar?.takeIf { it.tag == 1 }?.apply {
            visibility = View.VISIBLE
            llUserInfo?.visibility = View.VISIBLE
        }
        if (llUserInfo?.visibility == View.VISIBLE) {
            startUpAnimation()
        }
    }
    
    /**
     * Bails out when the container or activity is missing or the activity is no longer alive, so
     * no animation starts on a dying screen.
     */
    private fun startUpAnimation() {
        val activity = this.activity
        if (llUserInfo == null || activity == null || !activity.isAlive()) {
            return
        }
        val length = 300L
        // Because the mode is UNSPECIFIED, the container measures to its natural size; that size
        // feeds the offsets below before the container has been laid out.
        val widthSpec = MeasureSpec.makeMeasureSpec(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            MeasureSpec.UNSPECIFIED
        )
        val heightSpec = MeasureSpec.makeMeasureSpec(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            MeasureSpec.UNSPECIFIED
        )
        llUserInfo?.measure(widthSpec, heightSpec)
        val targetScale = 0.8f
        val startScale = 1.0f
        // Centres the horizontal shrink: with a measured width of 200 px, (200 × 0.2) / 2 = 20 px.
        val marginStart = (llUserInfo!!.measuredWidth * (1 - targetScale)) / 2
        // Vertical start offset below the final spot. With a 2000 px screen, 100 px height, 60 px
        // status bar and 88 dp = 264 px, the offset is 1000 − 40 − 60 − 264 = 636 px.
        val marginBottom =
            CJPayBasicUtils.getScreenHeight(activity) / 2 - (llUserInfo!!.measuredHeight * targetScale / 2) - CJPayBasicUtils.getStatusBarHeight(
                activity
            ) - dip2pxF(88f, activity)
        // Starts offset by (marginStart, marginBottom) and slides to the view's laid-out position
        // while scaling from 0.8 to 1 and fading in over 300 ms.
        val translateAnimation = TranslateAnimation(
            marginStart,
            0f,
            marginBottom,
            0f
        )
        translateAnimation.duration = length
        val scaleAnimation = ScaleAnimation(
            targetScale,
            startScale,
            targetScale,
            startScale
        )
        scaleAnimation.duration = length
        val alphaAnimation = AlphaAnimation(0F, 1.0f)
        alphaAnimation.duration = length
        // True makes the three child animations share one interpolator, which is replaced below
        // when the utility supplies one.
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(alphaAnimation)
        val localInterpolator = CJPayAnimationUtils.getBaseAnimationInterpolator()
        if (localInterpolator != null) {
            animationSet.interpolator = localInterpolator
        }
        // Keeps the end state after the set finishes; otherwise the container would snap back to
        // its pre-animation transform.
        animationSet.fillAfter = true
        llUserInfo?.startAnimation(animationSet)
    }
    
    /**
     * Each dot lookup uses !!, so a layout missing any of the three dot ids throws before the
     * animator is created.
     */
    private fun startLoadingAnimation() {
        rootView ?: return
        val dotsList = ArrayList<View>()
        dotsList.add(rootView.findViewById<ImageView>(R.id.dy_brand_loading_dot_iv1)!!)
        dotsList.add(rootView.findViewById<ImageView>(R.id.dy_brand_loading_dot_iv2)!!)
        dotsList.add(rootView.findViewById<ImageView>(R.id.dy_brand_loading_dot_iv3)!!)
        activity ?: return
        // Over each 750 ms cycle the value goes 0, 1, 2 for about 250 ms each; 3 appears only at
        // the cycle's end, where the range check leaves every dot gray.
        loadingAnimator = ValueAnimator.ofInt(0, 3)
        loadingAnimator?.duration = 750
        loadingAnimator?.repeatCount = ValueAnimator.INFINITE
        loadingAnimator?.interpolator = LinearInterpolator()
        // 依次点亮当前下标的圆点，其余恢复为灰色
        loadingAnimator?.addUpdateListener {
            for (dot in dotsList) {
                val gray = activity.resources.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot)
                dot.background = gray
                val index = it.animatedValue as Int
                if (index in 0..2) {
                    val clear = activity.resources.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot_white)
                    dotsList[it.animatedValue as Int].background = clear
                }
            }
        }
        loadingAnimator?.start()
    }
    
    /**
     * Ending the animator lands it on its final value of 3, so every dot is gray as the loading
     * block fades out over 200 ms.
     */
    fun hideLoading() {
        loadingAnimator?.end()
        val animation = AlphaAnimation(1f, 0f)
        animation.duration = 200
        val localInterpolator = CJPayAnimationUtils.getBaseAnimationInterpolator()
        if (localInterpolator != null) {
            animation.interpolator = localInterpolator
        }
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }
            
            // Hiding only at the end of the fade keeps the fade visible; without this, the block
            // would come back at full opacity once the animation finished.
            override fun onAnimationEnd(animation: Animation?) {
                llLoading?.visibility = View.GONE
            }
            
            override fun onAnimationStart(animation: Animation?) {
            }
        })
        llLoading?.startAnimation(animation)
    }
    
    /**
     * Subclasses state which outer-pay source they serve.
     */
    abstract val fromType: CJOuterPayManager.OuterType
    
    fun dispatchWithVersion() {
        // The outer app asks for a pay version; up to 3 is served here, and a newer one shows the
        // upgrade dialog. A missing or non-numeric version goes on to pay, as the third-party
        // controller sets none.
        if ((outVersion.toIntOrNull() ?: 0) <= 3) {
            beforeStartPay()
        } else {
            // Uses the shared errorDialog, so if an earlier error dialog was already built, that
            // one is shown instead of the upgrade message.
            showErrorDialog(
                "-99",
                "抖音版本过低，请升级后重试",
                R.style.CJ_Pay_Dialog_Without_Layer
            ) {
                // Reports the SDK-version error to the outer-pay callback, then finishes the
                // activity.
                notifyDYResult(CJOuterPayResult.CJ_PAY_SDK_VERSION_ERROR)
            }
        }
    }
}
