/*
 * Hosts the integrated checkout counter. It reads the launch extras and, for an outer entry, picks
 * an outer-pay controller. It then sends the first trade-create or sign-info request, and when the
 * presenter replies it switches one fragment container among the confirm, method, combine, QR,
 * sign-and-pay and result pages. Payment services are looked up after the first frame and call
 * back into tradeCreate, toDyPay and the navigation helpers. State is split between static
 * ShareData fields, which outlive this instance until onDestroy resets them, and the per-activity
 * shareData object that the lazily built fragments capture. closeAll tears the pages down and
 * reports the result to the outer controller or the callback center after a short delay.
 */
package com.android.ttcjpaysdk.integrated.counter.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.CJPayTrackReport
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager
import com.android.ttcjpaysdk.base.framework.event.CJLynxCardCounterIndependentBindCard
import com.android.ttcjpaysdk.base.framework.event.CJNotifyHeightChangeFromPayMethod
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayFastPayOpenSuccessEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllSingleFragmentActivityEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayForgetPasswordCardEvent
import com.android.ttcjpaysdk.base.framework.event.ConfirmFragmentBackEvent
import com.android.ttcjpaysdk.base.framework.event.UnionLoginFinishEvent
import com.android.ttcjpaysdk.base.framework.event.UnionPayBindCardCloseEvent
import com.android.ttcjpaysdk.base.framework.manager.CJPayFragmentHeightAnimationUtils
import com.android.ttcjpaysdk.base.framework.manager.CJPayFragmentManager
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.ktextension.postDelaySafely
import com.android.ttcjpaysdk.base.ktextension.safeCreate
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.log.CJLogger
import com.android.ttcjpaysdk.base.mvp.base.MvpBaseActivity
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayCombineCallback
import com.android.ttcjpaysdk.base.service.ICJPayCombineService
import com.android.ttcjpaysdk.base.service.ICJPayCounterService
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedQrCodeService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedQrCodeServiceCallback
import com.android.ttcjpaysdk.base.service.ICJPayLargeAmountService
import com.android.ttcjpaysdk.base.service.ICJPayNormalBindCardService
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack
import com.android.ttcjpaysdk.base.service.IDyPayService
import com.android.ttcjpaysdk.base.service.INormalBindCardCallback
import com.android.ttcjpaysdk.base.service.ISignAndPayService
import com.android.ttcjpaysdk.base.service.IUnionPayBindCardService
import com.android.ttcjpaysdk.base.service.bean.DyPayProcessConfig
import com.android.ttcjpaysdk.base.service.bean.IntegratedCounterParams
import com.android.ttcjpaysdk.base.ui.Utils.CJPaySecurityLoadingHelper
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.ui.dialog.CJPayTipsDialog
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.utils.CJHybridSharedStorageUtils
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayDelayLoadUtils
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.beans.OuterPayInfo
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.QuerySignInfo
import com.android.ttcjpaysdk.integrated.counter.data.TradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayCompleteFragment
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayConfirmFragment
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayIndependentCompleteFragment
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayMethodFragment
import com.android.ttcjpaysdk.integrated.counter.manager.CJPayCountdownManager
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayManager
import com.android.ttcjpaysdk.integrated.counter.outerpay.controller.CJBaseOuterPayController
import com.android.ttcjpaysdk.integrated.counter.outerpay.controller.CJBrowserOuterPayController
import com.android.ttcjpaysdk.integrated.counter.outerpay.controller.CJDyPayOuterPayController
import com.android.ttcjpaysdk.integrated.counter.presenter.CJPayCounterPresenter
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayErrorDialogUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayScreenOrientationUtil
import com.android.ttcjpaysdk.ttcjpayapi.IBlockDialog
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay
import com.bytedance.caijing.sdk.infra.base.event.DynamicEventTracker
import org.json.JSONObject

class IntegratedCounterActivity : MvpBaseActivity<CJPayCounterPresenter>(),
    CJPayCounterContract.CJPayCounterView, INormalBindCardCallback {
    /**
     * Stays null until initVerifyComponents runs after the first frame, like the other service
     * fields, so every use goes through a safe call that does nothing before then.
     */
    internal var counterService: ICJPayCounterService? = null
    private var qrCodeService: ICJPayIntegratedQrCodeService? = null

    private var combineService: ICJPayCombineService? = null

    private var dyPayService: IDyPayService? = null

    /**
     * Checked by toIndependentComplete, which returns without opening any result page while this
     * is true.
     */
    private var isShowingAfterPayGuide = false

    /**
     * Read from the "invoke_from" extra; the value "from_h5" makes the failure paths finish all
     * activities except the H5 page.
     */
    private var invokeFrom:String? = null
    /**
     * Set true by onKeyDown for the back key before the back press is dispatched, and cleared
     * again inside onBackPressed once the fragment stack has been popped.
     */
    private var isBackButtonPressed = false

    /**
     * The per-activity share object, assigned first in bindViews because the lazy fragments copy
     * this reference the first time they are accessed.
     */
    internal var shareData: ShareData? = null
    private var fragmentManager: CJPayFragmentManager? = null
    private var countdownManager: CJPayCountdownManager? = null
    private var loadingView: CJPayTextLoadingView? = null
    private var activityRootView: View? = null

    /**
     * When true, tradeCreate adds "sdk_fallback" = "HOMEPAGE_SHOW_STYLE" to the request map.
     */
    internal var isTradeCreateFallBack:Boolean = false //是否是降级请求的trade_create请求

    private var hasInitNewLoading = false
    private var isSignWithholding = false
    /**
     * Filled from the launch intent and fixed for the life of the activity; it sends tradeCreate
     * to the token request, changes how closeAll reports results, and stops the countdown from
     * updating the confirm page.
     */
    private var fromDyOuter = false
    private var outerPayController: CJBaseOuterPayController? = null
    /**
     * Start time of the extra trade query; toIndependentComplete reports the current time minus
     * this value as a monitor metric.
     */
    internal var extraTradeQueryStartTime: Long = 0
    /**
     * Initially the intent's sign token, but replaced by the outer controller's token when the
     * activity is entered from outside.
     */
    private var signToken = ""
    private var signInfo: QuerySignInfo? = null
    internal var incomePayNotAvailableTips: String = "" //转账、拆红包不可用原因
    internal var incomePayFailDialogContent: IconTips? = null //转账、拆红包不可用原因表达内容
    var isShowIncomePayFailTips = false //是否支付失败展示转账、协议金额无法支付弹框
    var incomePayFailTipsInMethod: String = "" //组合支付，支付方式列表页出现转账、协议金额无法支付Tips
    /**
     * When set, the next successful trade create refreshes the confirm page, shows
     * incomePayFailDialogContent as a tips dialog and clears this flag again.
     */
    private var hasIncomePayTransToBalance = false //转账、协议金额支付失败转余额标记

    /**
     * A non-empty value keeps back presses on the method page from leaving it when the user did
     * not open that page on their own; the exit dialog is shown instead.
     */
    var creditPayActivateFailDesc: String = "" //信用支付激活失败描述
    /**
     * Passed to the complete fragment when it is first created; it routes its error, back and
     * result-page requests into this activity.
     */
    private var completeActionListener: CJPayCompleteFragment.ActionListener = object : CJPayCompleteFragment.ActionListener {
        override fun toErrorDialog(info: CJPayButtonInfo) {
            showErrorDialog(info)
        }

        override fun backToConfirmFragment() {
            toConfirm()
        }

        // The bean is stored in the static ShareData before navigating, so the result page and
        // later readers see the same query response.
        override fun toIndependentCompletePage(responseBean: TradeQueryBean?) {
            ShareData.tradeQueryResponseBean = responseBean
            toIndependentComplete(responseBean)
        }

        override fun getCheckList(): String {
            return ""
        }
    }

    /**
     * Marked internal so other classes in the module can set and read it; this activity never
     * reads it.
     */
    internal var isBalanceLimitStatus = false
    internal var isIncomePayFailStatus = false //组合支付收入支付失败标记

    /**
     * When non-null on a successful trade create, the confirm page is reopened with the combine
     * balance-limit handling and the normal routing and countdown are skipped; tradeCreateSuccess
     * does not clear it.
     */
    internal var combinePayLimitedParams: JSONObject? = null
    /**
     * Registered with the combine service in initVerifyComponents. All six verify entry points
     * start the same toDyPay flow with default arguments, so the verification type is left to the
     * pay service.
     */
    private val combineCallback: ICJPayCombineCallback = object : ICJPayCombineCallback {
        override fun isLocalEnableFingerprint(): Boolean? {
            // The uid comes from the current checkout response, so the answer is for whoever owns
            // the present trade.
            return isLocalEnableFingerprint(
                this@IntegratedCounterActivity,
                CJPayPaymentMethodUtils.getUserInfo(ShareData.checkoutResponseBean).uid
            )
        }

        override fun gotoBindCard() {
            performBindCard()
        }

        override fun gotoMethodFragment() {
            toMethod()
        }

        // Hands the JSON to the counter service together with freshly built host info; nothing
        // happens before the counter service is looked up.
        override fun setCheckoutResponseBean(jsonObject: JSONObject?) {
            val hostInfo = CJPayCommonParamsBuildUtils.createBDHostInfo()
            counterService?.setCheckoutResponseBean(
                jsonObject,
                CJPayHostInfo.toJson(hostInfo)
            )
        }

        override fun startVerifyForCardSign() {
            toDyPay()
        }

        override fun startVerifyForPwd() {
            toDyPay()
        }

        override fun startVerifyForToken() {
            toDyPay()
        }

        override fun startVerifyForAddPwd() {
            toDyPay()
        }

        override fun startVerifyFingerprint() {
            toDyPay()
        }

        override fun startPayWithoutPwd() {
            toDyPay()
        }
    }

    /**
     * Built on first access and then reused; most navigation, loading and back handling in this
     * activity touch it, so the first such call creates it.
     */
    internal val confirmFragment: CJPayConfirmFragment by lazy {
        return@lazy ConfirmFragmentCreator(this)()
    }

    /**
     * Given to the QR service in initVerifyComponents so that the QR flow can open the complete
     * page or close the whole counter.
     */
    private val qrCodeServiceCallback: ICJPayIntegratedQrCodeServiceCallback =
        object : ICJPayIntegratedQrCodeServiceCallback {
            override fun gotoCompleteFragment() {
                toComplete()
            }

            override fun closeAll() {
                // The result code is set before closeAll, because closeAll's delayed task reads it
                // when notifying the result.
                CJPayCallBackCenter.getInstance().setResultCode(103)
                this@IntegratedCounterActivity.closeAll()
            }
        }

    /**
     * Created on first access by the creator class and reused for every later visit to the method
     * page.
     */
    private val methodFragment: CJPayMethodFragment by lazy {
        return@lazy MethodFragmentCreator(this)()
    }

    /**
     * The lazy block copies shareData, the action listener and shareParams at first access;
     * shareParams is null until initVerifyComponents runs, so a complete page created earlier
     * keeps a null bytePayParam.
     */
    private val completeFragment: CJPayCompleteFragment by lazy {
        return@lazy CJPayCompleteFragment().apply {
            shareData = this@IntegratedCounterActivity.shareData
            actionListener = this@IntegratedCounterActivity.completeActionListener
            bytePayParam = this@IntegratedCounterActivity.shareParams
        }
    }

    private val independentCompleteFragment: CJPayIndependentCompleteFragment by lazy {
        return@lazy CJPayIndependentCompleteFragment().apply {
            shareData = this@IntegratedCounterActivity.shareData
        }
    }

    /**
     * If the combine service is still null on first access, this becomes a plain empty Fragment
     * and stays that way, because a lazy value is computed only once.
     */
    private val combinePayFragment: Fragment by lazy {
        combineService?.setShareData(shareData)
        combineService?.fragment ?: Fragment()
    }

    internal var shareParams: HashMap<String, String>? = null

    private var securityLoadingHelper: CJPaySecurityLoadingHelper? = null

    /**
     * Asks the combine service about the fragment now on top of the container; it is false while
     * the service is missing.
     */
    private fun isCombineFragment(): Boolean {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.cj_pay_single_fragment_container)
        return combineService?.isCombineFragment(currentFragment) ?: false
    }

    /**
     * Falls back to an empty Fragment when no sign-and-pay service is registered; the lazy value
     * is fixed after the first call.
     */
    private val signAndPayFragment: Fragment by lazy {
        CJPayServiceManager.getInstance().getIService(ISignAndPayService::class.java)?.getSignAndPayFragment() ?: Fragment()
    }

    /**
     * Handles only the event classes listed in observerableEvents; the base class sees each event
     * first.
     */
    override fun onEvent(event: BaseEvent) {
        super.onEvent(event)
        if (event is CJPayForgetPasswordCardEvent) {
        } else if (event is CJPayFinishAllSingleFragmentActivityEvent) {
            closeAll()
        } else if (event is CJPayFastPayOpenSuccessEvent) {
            // The fragments are finished with the given arguments before closeAll runs its own
            // teardown.
            fragmentManager?.finishAllFragment(true, 2)
            closeAll()
        } else if (event is UnionLoginFinishEvent) {
            // A finished union login refreshes the order and redraws the current page.
            tradeCreate("", true)
        } else if (event is CJPayConfirmAfterGetFaceDataEvent) {
            // Only face-data events whose source is 1006 are handled; for those, the method page
            // shows loading on the union-pay row until the union-pay service calls back.
            if (event.source == 1006) {
                val unionPayService =
                    CJPayServiceManager.getInstance()
                        .getIService(IUnionPayBindCardService::class.java)
                if (unionPayService != null) {
                    methodFragment.showLoading(shareData?.unionPayMethodInfo ?: PaymentMethodInfo())
                    unionPayService.handleUnionPayFaceCheck(this,
                        CJPayJsonParser.toJsonObject(event),
                        object : ICJPayServiceCallBack {
                            override fun onResult(result: String?) {
                                methodFragment.hideLoading()
                            }
                        })
                }
            }
        } else if (event is UnionPayBindCardCloseEvent) {
            // The union-pay option is disabled in the static flag, the method page and the combine
            // page together, so that all three agree.
            if (!event.hasBindableCard) {
                //用户关闭前台绑卡页面, 如果没有其它可绑卡，则变更为银行卡不可用
                ShareData.isUnionPayAvailable = false
                methodFragment.setUnionPayDisable()
                combineService?.setUnionPayDisable()
            }
        } else if (event is CJNotifyHeightChangeFromPayMethod) {
            performPageHeightAnimation(event.unknownHeight, event.isRemove,
                event.isDoLayerAnimation, event.isAdjustHeightSilently)
        } else if (event is CJLynxCardCounterIndependentBindCard) {
            // Same refresh as a plain tradeCreate, except that the request carries refer =
            // "bind_card".
            tradeCreate(params = "", updateDataAndView = true, isCombinePay = false, refer = "bind_card")
        }
    }

    /**
     * Other counter activities are closed and the intent is read before super.onCreate. bindViews
     * relies on fromDyOuter and the signing fields when it builds the outer controller and starts
     * the payment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        finishOtherCounterActivity()
        getIntentData()
        super.onCreate(savedInstanceState)
        CJPayTrackReport.getInstance().doTrackReport(
            CJPayTrackReport.Scenes.START_INTEGRATED_COUNTER.value,
            "CounterActivity启动耗时"
        )
        logActivityOnCreate()
    }

    /**
     * Only logs the event; the new intent's extras are not read again, so the entry mode stays the
     * one from creation.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        logActivityOnNewIntent()
    }

    /**
     * The three log helpers send the same merchant_id and app_id parameters, taken from the static
     * host info, under different event names.
     */
    private fun logActivityOnCreate(){
        val merchantId = ShareData.hostInfo?.requestParams?.get("merchant_id")
        val appId = ShareData.hostInfo?.requestParams?.get("app_id")
        val params = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
        CJPayCallBackCenter.getInstance().onEvent("wallet_rd_cashier_activity_on_create", params)
    }

    private fun logActivityOnNewIntent(){
        val merchantId = ShareData.hostInfo?.requestParams?.get("merchant_id")
        val appId = ShareData.hostInfo?.requestParams?.get("app_id")
        val params = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
        CJPayCallBackCenter.getInstance().onEvent("wallet_rd_cashier_activity_on_new_intent", params)
    }

    private fun logActivitySendTradeCreate(){
        val merchantId = ShareData.hostInfo?.requestParams?.get("merchant_id")
        val appId = ShareData.hostInfo?.requestParams?.get("app_id")
        val params = CJPayParamsUtils.getCommonLogParams(merchantId, appId)
        CJPayCallBackCenter.getInstance().onEvent("wallet_rd_cashier_activity_send_trade_create", params)
    }

    /**
     * A fresh OuterPayInfo is installed before the null check, so a missing intent still leaves
     * clean outer-pay state.
     */
    private fun getIntentData() {
        ShareData.outerPayInfo = OuterPayInfo()
        val intent = intent
        if (intent == null) return
        isSignWithholding = intent.getBooleanExtra(
            "param_is_sign_withholding",
            false
        )
        // A missing token becomes an empty string, so later code never sees null here.
        val signToken = intent.getStringExtra("param_sign_withholding_token")
        this.signToken = if (signToken == null) "" else signToken
        val signInfoString =
            intent.getStringExtra("param_sign_withholding_info") ?: ""
        // The sign info is parsed only for a non-empty string; otherwise signInfo stays null and
        // is passed on as null.
        if (!signInfoString.isNullOrEmpty()) {
            signInfo = CJPayJsonParser.fromJson(
                signInfoString,
                QuerySignInfo::class.java
            )
        }
        fromDyOuter = intent.getBooleanExtra("param_checkout_counter_enter_from_dy_outer", false)
        ShareData.outerPayInfo.isFromOuterPay = fromDyOuter
        // The cast yields null when the extra is missing or has another type, and
        // initOuterCounterController then creates no controller.
        ShareData.outerPayInfo.dyOuterType = intent.getSerializableExtra("param_dy_outer_type") as? CJOuterPayManager.OuterType
        ShareData.outerPayInfo.isSignAndPay = isSignWithholding
        invokeFrom = intent.getStringExtra("invoke_from")
    }

    /**
     * The list of event classes that onEvent handles; an event class must be added here before a
     * new onEvent branch can receive it.
     */
    override fun observerableEvents(): Array<Class<out BaseEvent>?>? {
        return arrayOf(
            CJPayForgetPasswordCardEvent::class.java,
            CJPayFinishAllSingleFragmentActivityEvent::class.java,
            CJPayFastPayOpenSuccessEvent::class.java,
            UnionLoginFinishEvent::class.java,
            CJPayConfirmAfterGetFaceDataEvent::class.java,
            UnionPayBindCardCloseEvent::class.java,
            CJNotifyHeightChangeFromPayMethod::class.java,
            CJLynxCardCounterIndependentBindCard::class.java
        )
    }

    override val isActivityPortrait: Boolean
        get() = false

    override val layoutId: Int
        get() = R.layout.cj_pay_activity_integrated_counter_layout

    /**
     * The orientation is requested before the layout is set.
     */
    override fun beforeSetContentView() {
        super.beforeSetContentView()
        setScreenOrientation()
    }

    override fun adjustViews() {
    }

    /**
     * A new model instance is created every time this getter is read.
     */
    override val model: MvpModel
        get() = CJPayCounterModel()

    /**
     * Order matters here: shareData, the fragment manager and the countdown listener must exist
     * before executePayment, because its request callbacks navigate and start the countdown. The
     * payment services are loaded only after the first frame.
     */
    override fun bindViews() {
        shareData = ShareData()
        fragmentManager =
            CJPayFragmentManager(this, R.id.cj_pay_single_fragment_container)
        countdownManager = CJPayCountdownManager(this).apply {
            setOnCountdownListener(object : CJPayCountdownManager.OnCountdownListener {
                override fun showLeftTimeDialog() {
                    CJPayCommonParamsBuildUtils.onEvent("wallet_order_timeout_pop_imp", JSONObject())
                }

                override fun onClickIKnowButton() {
                    CJPayCommonParamsBuildUtils.onEvent(
                        "wallet_order_timeout_pop_click",
                        JSONObject()
                    )
                    CJPayCallBackCenter.getInstance()
                        .setResultCode(103)
                    closeAll()
                }

                // Outer entries get no countdown text on the confirm page.
                override fun onTimeChange(text: String) {
                    if (!fromDyOuter) {
                        confirmFragment.onTimeChange(text)
                    }
                }
            })
        }

        initStatusBar()

        setHalfTranslucent()
        loadingView = findViewById(R.id.cj_pay_loading_view)
        activityRootView = findViewById(R.id.cj_pay_single_fragment_activity_root_view)
        initOuterCounterController()
        executePayment()
        logActivitySendTradeCreate()
        // Loading the services after the first frame keeps them out of the first layout. Any
        // service call made before then finds a null field and is skipped.
        CJPayDelayLoadUtils.runAfterFirstFrame(this, Runnable { initVerifyComponents() })
        securityLoadingHelper = CJPaySecurityLoadingHelper(this)
    }

    /**
     * Only the third-app and browser outer types get a controller; other types leave it null, and
     * the controller calls that follow do nothing.
     */
    private fun initOuterCounterController() {
        if (fromDyOuter) {
            val outerPayRootLayout = activityRootView?.findViewById<View>(R.id.cj_pay_outer_counter_root_layout)
            when (ShareData.outerPayInfo.dyOuterType) {
                CJOuterPayManager.OuterType.TYPE_THIRD_APP -> {
                    outerPayController = CJDyPayOuterPayController(outerPayRootLayout, this)
                }
                CJOuterPayManager.OuterType.TYPE_BROWSER -> {
                    outerPayController = CJBrowserOuterPayController(outerPayRootLayout, this)
                }
                else -> {}
            }
            outerPayController?.init()
            outerPayController?.showDyLoading()
            CJPayCallBackCenter.getInstance().setOuterAid(ShareData.outerPayInfo.outAppId)
            // These overwrite the token and signing flag read from the intent, so an outer entry
            // follows what the controller reports.
            signToken = outerPayController?.getToken() ?: ""
            isSignWithholding = outerPayController?.isSignWithholding() ?: false
        } else {
            CJPayCallBackCenter.getInstance().setOuterAid("")
        }
    }

    /**
     * Only pay_type "combinepay" in params asks for the combine refresh; a null params object or
     * any other pay type does a normal refresh. The result string is not read.
     */
    internal fun switchBindCardPay(result: String?,params: JSONObject?=null) {
        val payType = params?.optString("pay_type", "") ?: ""
        if ("combinepay" == payType) {
            tradeCreate("", true, true)
        }else {
            tradeCreate("", true)
        }
    }

    /**
     * Host types 0, 1, -1 and 3 map directly to fixed orientations; any other value, including a
     * missing host info, is passed to the shared orientation utility, which reports back through
     * onScreenOrientationSet.
     */
    private fun setScreenOrientation() {
        when (ShareData.hostInfo?.mScreenOrientationType) {
            0 -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            1 -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            -1 -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }
            3 -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND
            }
            else -> {
                screenOrientationUtil.screenOrientationType = ShareData.hostInfo?.mScreenOrientationType ?: 0
                screenOrientationUtil.onRequestedOrientationListener = object : CJPayScreenOrientationUtil.OnRequestedOrientationListener {
                    override fun onRequestedOrientationSet(requestedOrientation: Int) {
                        onScreenOrientationSet(requestedOrientation)
                    }

                    override fun onScreenOrientationRotation(rotation: Int) {
                    }
                }
            }
        }
    }

    /**
     * Orientation changes are forwarded only while the confirm page is on top.
     */
    private fun onScreenOrientationSet(requestedOrientation: Int) {
        if (!isCompleteFragment() && isConfirmFragment()) {
            confirmFragment.onScreenOrientationSet(requestedOrientation)
        }
    }

    /**
     * Does nothing while dyPayService is null. The config carries the confirm response's pay data,
     * the host info, front-end flags and an ext log, and the listener receives the bind-card
     * parameters and isPayNewCard for the callbacks.
     */
    internal fun toDyPay(isPayNewCard: Boolean = false, newBindCardParams: JSONObject? = null) {
        dyPayService?.let { dyPayService ->
            val dyPayProcessConfig = DyPayProcessConfig().apply {
                tradeInfo =
                    ShareData.tradeConfirmResponseBean?.data?.pay_params?.data ?: ""
                hostInfoJSON = CJPayHostInfo.toJson(
                    CJPayCommonParamsBuildUtils.createBDHostInfo()
                )
                source = ""
                // Explicit new-card parameters win; without them the voucher stored on shareData
                // is used, and an empty string when there is none.
                bindCardInfo = if (newBindCardParams != null) {
                    newBindCardParams.toString()
                } else {
                    shareData?.bindCardVoucher ?: ""
                }
                frontInfo = JSONObject().apply {
                    safePut(this, "cashier_scene", "standard")
                    safePut(this, "cashier_source_temp", "native")
                    safePut(
                        this, "cashier_page_mode",
                        if (CJPayUIStyleUtils.isFullScreenStyle) "fullpage" else "halfpage"
                    )
                    safePut(this, "need_result_page", "1")
                    safePut(this, "sdk_show_info", ShareData.tradeConfirmResponseBean?.data?.pay_params?.channel_data?.sdk_show_info)
                }
                closeWebView = false
                // Outer entries run the pay service in its outer integrated scene, all others in
                // the plain integrated scene.
                scenes =
                    if (fromDyOuter) DyPayProcessConfig.Scenes.INTEGRATED_OUTER else DyPayProcessConfig.Scenes.INTEGRATED
                commonLogParams = getExtLog()
                integratedCounterParams = IntegratedCounterParams().apply {
                    this.cashDeskStyle = ShareData.checkoutResponseBean.data.cashdesk_show_conf.show_style
                    this.combinePayMethod = getCombinePayMethod()
                    this.tradeNoSp = ShareData.checkoutResponseBean.data.trade_info.trade_no ?: ""
                    this.hasVoucher = !TextUtils.isEmpty(shareData?.selectPaymentMethodInfo?.voucher_info?.vouchers_label)
                    this.jhResultPageStyle = ShareData.checkoutResponseBean.data.cashdesk_show_conf.jh_result_page_style
                }
            }

            dyPayService.start(
                this,
                dyPayProcessConfig,
                DyPayListenerInitializer(this, newBindCardParams, isPayNewCard)
            )
        }
    }

    /**
     * Builds the common log fields for the pay service: the card type label, bank name, charge
     * scene, outer app id and then every key of fe_metrics.
     */
    private fun getExtLog(): JSONObject {
        return JSONObject().apply {
            //支付方式
            safePut(
                this,
                "bank_type",
                if (TextUtils.equals(
                        "1",
                        ShareData.getSelectCardType()
                    )
                ) "储蓄卡" else "信用卡"
            )
            //bankName
            safePut(this, "bank_name", ShareData.getSelectCardName())

            // The scene is read from the stat_info JSON string; a parse failure, for example from
            // a null stat_info, leaves the field as an empty string.
            safePut(this, "dy_charge_scene", kotlin.run {
                try {
                    return@run JSONObject(ShareData.checkoutResponseBean.data?.trade_info?.stat_info).optString("scene")
                }catch (t:Exception){
                    return@run ""
                }
            })

            // outer_aid is added only for outer entries that have a non-empty outer app id.
            if(ShareData.outerPayInfo.isFromOuterPay && ShareData.outerPayInfo.outAppId.isNotEmpty()){
                safePut(this, "outer_aid", ShareData.outerPayInfo.outAppId)
            }

            val jsonObject = ShareData.checkoutResponseBean ?: return@apply
            // The metric keys are copied after the fixed fields, one by one, with their values or
            // "" for null.
            for(key in jsonObject.data.fe_metrics.keys()){
                safePut(
                    this,
                    key,
                    jsonObject.data.fe_metrics.get(key) ?: ""
                )
            }
        }
    }

    /**
     * Returns false when the height is only adjusted silently, and otherwise returns the result of
     * the shared height animation after starting the horizontal slide.
     */
    internal fun performPageHeightAnimation(
        unknownHeight: Int,
        isRemove: Boolean,
        isDoLayerAnimation: Boolean,
        isAdjustHeightSilently: Boolean
    ):Boolean {
        // 静默修改高度
        if (isAdjustHeightSilently) {
            // When removing, the confirm page's own panel height is restored; when adding, the
            // height passed in is used. Both are in dp and converted to pixels.
            val panelHeight = dip2px(if (isRemove) confirmFragment.panelHeight else unknownHeight, this) // 小于等于0不修改
            if (panelHeight > 0) {
                confirmFragment.panelView?.layoutParams?.height = panelHeight
                confirmFragment.panelView?.requestLayout()
            }
            return false
        }

        // Example with a 1080 px wide screen: adding slides from x = -1080 to 0 after a 100 ms
        // delay, and removing slides from 0 to -1080 at once.
        val startX = if (!isRemove) -CJPayBasicUtils.getScreenWidth(this) else 0 // 开始X
        val endX = if (isRemove) -CJPayBasicUtils.getScreenWidth(this) else 0 // 结束X
        val xTask = PageHeightAnimXTask(this, isRemove, startX = startX, endX = endX)
        if (!isRemove) {
            // The delayed slide is skipped if the activity has started finishing in the meantime.
            Handler(Looper.getMainLooper()).postDelayed({ if (!isFinishing) xTask() }, 100)
        } else {
            xTask()
        }

        return CJPayFragmentHeightAnimationUtils.performPageHeightAnimation(
            this,
            confirmFragment,
            unknownHeight,
            isRemove,
            isDoLayerAnimation,
            null
        )
    }

    /**
     * Saves the failure text, opens the method page and sets status "0" on the first credit_pay
     * sub pay type. If there is no such entry, nothing is changed.
     */
    internal fun creditFailed(failedDesc: String?) {
        creditPayActivateFailDesc = failedDesc ?: ""
        toMethod()
        ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.firstOrNull {
            it.sub_pay_type == "credit_pay"
        }?.run {
            status = "0"
        }
    }

    /**
     * Only a hint with again_reason_type "income_balance_fail" triggers a refresh through
     * tradeCreate; any other reason, or a response that cannot be parsed, does nothing.
     */
    internal fun verifyFailed(responseBean: JSONObject?, verifyParams:JSONObject?){
        val bean: TradeConfirmResponseBean? = CJPayJsonParser.fromJson(
                responseBean,
                TradeConfirmResponseBean::class.java
        )
        val againReasonType = bean?.hint_info?.optString("again_reason_type")
        if("income_balance_fail" == againReasonType){
            tradeCreate("", true)
        }
    }

    private fun tradeCreateByToken(token: String?) {
        // The outer cold-start value is passed along with the token; without a controller both are
        // null.
        presenter?.tradeCreateByToken(token, null, outerPayController?.getColdStart())
    }

    private fun querySignInfo(token: String) {
        presenter?.querySignInfo(token, "counter_activity")
    }

    /**
     * Outer entries ignore all arguments and request by token. Otherwise a map is built, for
     * example tradeCreate("", true, refer = "bind_card") sends only {"refer": "bind_card"} plus
     * "sdk_fallback" in fallback mode. Page clicks stay disabled until the success or failure
     * callback re-enables them.
     */
    internal fun tradeCreate(params: String, updateDataAndView: Boolean, isCombinePay: Boolean = false, refer: String = "") {
        if (fromDyOuter) {
            tradeCreateByToken(outerPayController?.getToken())
            return
        }
        // The flag is stored on shareData and read back in tradeCreateSuccess to decide how the
        // result page is routed.
        shareData?.updateDataAndView = updateDataAndView
        val paramsMap = HashMap<String, String>()
        if (!TextUtils.isEmpty(params)) {
            paramsMap["service"] = params
        }
        if(isTradeCreateFallBack){
            paramsMap["sdk_fallback"] = "HOMEPAGE_SHOW_STYLE"
        }
        if(!TextUtils.isEmpty(refer)){
            paramsMap["refer"] = refer
        }
        // Clicks are disabled only for a refresh, meaning updateDataAndView is true; the first
        // load passes false.
        disablePageClickEvent(updateDataAndView)
        presenter?.tradeCreate(paramsMap, isCombinePay)
    }

    private fun isCompleteFragment(): Boolean {
        return supportFragmentManager.findFragmentById(R.id.cj_pay_single_fragment_container) is CJPayCompleteFragment
    }

    private fun isIndependentCompleteFragment(): Boolean {
        return supportFragmentManager.findFragmentById(R.id.cj_pay_single_fragment_container) is CJPayIndependentCompleteFragment
    }

    private fun isConfirmFragment(): Boolean {
        return supportFragmentManager.findFragmentById(R.id.cj_pay_single_fragment_container) is CJPayConfirmFragment
    }

    private fun isMethodFragment(): Boolean {
        return supportFragmentManager.findFragmentById(R.id.cj_pay_single_fragment_container) is CJPayMethodFragment
    }

    /**
     * Compares the QR service's fragment with the top of the container. While the service is null
     * this is true only when the container is empty, because null equals null.
     */
    private val isQrCodeFragment: Boolean
        get() {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.cj_pay_single_fragment_container)
            return if (qrCodeService?.fragment == currentFragment) {
                true
            } else false
        }

    private fun isSignAndPayFragment(): Boolean {
        val signAndPayService = CJPayServiceManager.getInstance().getIService(ISignAndPayService::class.java)
        signAndPayService?.let {
            val isSignAndPay = signAndPayService.isSignAndPayFragment(supportFragmentManager.findFragmentById(R.id.cj_pay_single_fragment_container))
            if (isSignAndPay) {
                return true
            }
        }

        return false
    }

    /**
     * True only when the sign-and-pay service exists and its fragment consumes the back press
     * itself.
     */
    private fun isSignAndPayInterceptBack(): Boolean {
        val signAndPayService = CJPayServiceManager.getInstance().getIService(ISignAndPayService::class.java)
        signAndPayService?.let {
            val isBackPressedInterceptBySignAndPay = signAndPayService.interceptBackPressed(supportFragmentManager.findFragmentById(R.id.cj_pay_single_fragment_container))
            if (isBackPressedInterceptBySignAndPay) {
                return true
            }
        }

        return false
    }

    /**
     * Checks run in order: sign-and-pay, block dialog on confirm, complete pages, blocked
     * method-page exit, confirm's own handling, and then a normal pop. A branch that returns skips
     * everything below it.
     */
    override fun onBackPressed() {
        // signAndPay收银台返回事件
        if (isSignAndPayFragment()) {
            // 签约支付页拦截了back事件时，不执行其它逻辑
            if (isSignAndPayInterceptBack()) {
                return
            }
            // An unconsumed back on the sign-and-pay page closes the whole counter rather than
            // popping a fragment.
            CJPayCallBackCenter.getInstance().setResultCode(104)
            closeAll()
            return

        }

        if (isCombineFragment()) {
            combineService?.logBackBtnClick()
        }

        if (isConfirmFragment()) {
            val blockDialog = CJPayCallBackCenter.getInstance().getBlockDialog()
            // A host-supplied block dialog takes over the back press on the confirm page, and the
            // counter closes only when that dialog reports onClose.
            if (blockDialog != null) {
                blockDialog.showBlockDialog(
                        this, true,
                        object : IBlockDialog.IDialogCallback {
                            override fun onClose() {
                                CJPayCallBackCenter.getInstance()
                                    .setResultCode(104)
                                closeAll()
                            }
                        })
                return
            }
        }

        if (isCompleteFragment()) {
            // With backEnableAfterResultBack on, back closes only after the complete page has its
            // result and is ignored before then; with it off, back always closes.
            if (CJPayHostInfo.backEnableAfterResultBack) {
                if (completeFragment.hasGetResult) {
                    confirmFragment.hideLoading()
                    closeAll()
                }
                return
            } else {
                confirmFragment.hideLoading()
                closeAll()
            }
            return
        } else if (isIndependentCompleteFragment()) { //结果页
            independentCompleteFragment.releaseLynxCards()

            // For after-query show configs, notNotify is true, so closeAll does not call
            // notifyPayResult here.
            val isQueryOnly = ShareData.checkoutResponseBean?.data?.cashdesk_show_conf?.isAfterQuery() == true

            closeAll(true, isQueryOnly)
            return
        }

        if (isMethodFragment()) {
            methodFragment.walletCashierMethodPageBackClick(shareData?.isShowInsufficient ?: false)
            // The exit dialog replaces the back navigation only when the user did not open the
            // method page themselves and one of four states holds: insufficient funds, combine
            // insufficient funds, income-pay failure tips or a credit activation failure.
            if (!ShareData.isUserActiveToMethod) { // 只有用户主动进入method页，才能回退，否则阻断
                if (shareData?.isShowInsufficient ?: false) {
                    showExitDialog(methodFragment.hasVouchers())
                    return
                } else if (combineService?.isInsufficentStatus() == true ||
                            isShowIncomePayFailTips ||
                            creditPayActivateFailDesc.isNotEmpty()
                ) {
                    showExitDialog(methodFragment.hasVouchers())
                    return
                }
            }
        }

        if (isConfirmFragment()) {
            // The confirm page can consume the back press; only when it does not is the back event
            // broadcast.
            if (confirmFragment.handleBackPressed()) {
                return
            }
            EventManager.notify(ConfirmFragmentBackEvent())
        }

        fragmentManager?.onBackPressed()
        // With one fragment left, the confirm page's overlay layer is hidden.
        if ((fragmentManager?.size() ?: 0) == 1) {
            confirmFragment.hideLayer()
        }
        isBackButtonPressed = false

        // An empty stack after the pop closes the counter; otherwise only the method page's
        // loading is cleared.
        if ((fragmentManager?.size() ?: 0) == 0) {
            confirmFragment.hideLoading()
            closeAll()
        } else {
            methodFragment.hideLoading()
        }
    }

    override fun finish() {
        super.finish()
        CJPayActivityUtils.executeActivityFadeInOrOutAnimation(this)
    }

    /**
     * The static ShareData is reset first, because it would otherwise outlive this activity and
     * leak into the next counter.
     */
    override fun onDestroy() {
        ShareData.resetDataWhenCounterClose()
        ShareData.setCreditPayVoucherScrollPos(-1)

        confirmFragment.wrapper?.onRelease()

        countdownManager?.onDestroy()
        counterService?.release()
        qrCodeService?.release()
        combineService?.release()
        ShareData.counterActivities?.remove(this)
        CJPayCallBackCenter.getInstance().setOuterAid("")
        // super.onDestroy runs inside hookTryCatch, so the matching getAlpha NullPointerException
        // is logged and uploaded instead of crashing.
        hookTryCatch("onDestroy") {
            super.onDestroy()
        }
        CJPayServiceManager.getInstance().getIService(ICJPayNormalBindCardService::class.java)
                ?.release()

        // The real check types written by setExtraJhInfo are cleared so they do not carry over to
        // another trade.
        ShareData.tradeConfirmResponseBean?.data?.pay_params?.channel_data?.user_info?.real_check_type = ""
        ShareData.tradeConfirmResponseBean?.data?.pay_params?.channel_data?.user_info?.real_check_type_supplementary = ""
    }

    override fun onStart() {
        super.onStart()
        // Only orientation type 2 starts the shared orientation utility; the types mapped directly
        // in setScreenOrientation need no tracking.
        if (ShareData.hostInfo?.mScreenOrientationType == 2) {
            screenOrientationUtil.start(this)
        }
    }

    override fun onResume() {
        // Only an IllegalStateException with exactly this message is swallowed; any other
        // exception from onResume is thrown again.
        try {
            hookTryCatch("onResume") {
                super.onResume()
            }
        } catch (e: IllegalStateException) {
            // 仅忽略该特定异常
            if (e.message != "Restarter must be created only during owner's initialization stage") {
                throw e
            }
        }
    }

    override fun onPause() {
        hookTryCatch("onPause") {
            super.onPause()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        hookTryCatch("onSaveInstanceState") {
            super.onSaveInstanceState(outState)
        }
    }

    override fun onStop() {
        hookTryCatch("onStop") {
            super.onStop()
        }
    }

    private val screenOrientationUtil: CJPayScreenOrientationUtil = CJPayScreenOrientationUtil.getInstance()

    // The after-query result page's follow-up task is in no file: it does nothing.
    private val toIndependentCompleteTask: () -> Unit = {}

    /**
     * Swallows a NullPointerException only when its message mentions View.getAlpha(), uploading it
     * as an exception log; every other NullPointerException is logged and thrown again, and other
     * exception types pass straight through.
     */
    private fun hookTryCatch(methodName: String, func: () -> Unit) {
        try {
            func()
        } catch (e: NullPointerException) {
            CJLogger.e("CJPayCounterActivity", "NullPointerException: $methodName", e)
            if (e.message?.contains("android.view.View.getAlpha()") == true) {
                CJPayCallBackCenter.getInstance().uploadExceptionLog(
                    "CJPayCounterActivity", methodName, e.message, "",
                    Log.getStackTraceString(e)
                )
            } else {
                throw e
            }
        }
    }

    /**
     * Hides the soft keyboard, makes the status bar transparent with light icons, lays the content
     * out behind it and lets it extend into short-edge display cutouts.
     */
    private fun initStatusBar() {
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
        window.addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        )
        window.setStatusBarColor(Color.parseColor("#00000000"))

        val decorView = this.window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        val lp = window.attributes
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.setAttributes(lp)
    }

    /**
     * Returns the combine service's current method only when the combine page is on top and that
     * method is non-empty; otherwise null.
     */
    private fun getCombinePayMethod(): String? {
        var combinePayMethod: String? = null
        if (isCombineFragment()) {
            val combineMethod = combineService?.getCurrentMethod()
            if (!TextUtils.isEmpty(combineMethod)) {
                combinePayMethod = combineMethod
            }
        }
        return combinePayMethod
    }

    /**
     * Picks the first request from two flags: not signing plus outer sends a token trade create;
     * not signing sends a plain trade create; signing plus outer queries the sign info first;
     * signing alone opens the sign-and-pay page at once.
     */
    private fun executePayment() {
        // The host flag is consumed here by setting it to false, so the loading view is hidden for
        // this launch only; outer entries also skip the loading view.
        if (ShareData.hostInfo?.isTransCheckoutCounterActivityWhenLoading == true || fromDyOuter) {
            ShareData.hostInfo?.isTransCheckoutCounterActivityWhenLoading = false
            activityRootView?.setBackgroundColor(Color.parseColor("#00000000"))
            loadingView?.hide()
        } else {
            activityRootView?.setBackgroundColor(Color.parseColor("#00000000"))
            if (ShareData.hostInfo?.needLoading == true) {
                loadingView?.show()
            }
        }

        if (!isSignWithholding) {
            if (fromDyOuter) {
                tradeCreateByToken(outerPayController?.getToken())
            } else {
                tradeCreate("", false)
            }
        } else {
            if (fromDyOuter) {
                querySignInfo(signToken)
            } else {
                toSignAndPayFragment(signInfo, signToken)
                loadingView?.hide()
            }
        }

    }

    /**
     * Reports the outcome, finishes the fragments and then finishes the activity after 50 ms. If
     * closeAll is called twice within that window, the second delayed task sees isFinishing and
     * returns, so the pay result is notified only once.
     */
    @SuppressLint("CJPostDelayLeakDetector")
    internal fun closeAll(showLastAnim: Boolean = false, notNotify: Boolean = false) {
        securityLoadingHelper?.release()
        if (fromDyOuter) {
            // Maps the callback center's code for the outer controller: 0 becomes 0, 104 becomes
            // 1, and any other code, including a missing result, becomes 2.
            val result = when (CJPayCallBackCenter.getInstance().payResult?.code) {
                0 -> 0
                104 -> 1
                else -> 2
            }
            outerPayController?.onPayFinished(result, "")
            CJPayCallBackCenter.getInstance().cjContext.addOrUpdateEventParams(hashMapOf(
                "tracker_pay_result" to result
            ))
            DynamicEventTracker.reportCommonEventWithScene("wallet_rd_common_sdk_end", "outer_pay")
        }

        // The method or QR page gets exit animation 2 before the fragment stack is finished.
        if (isMethodFragment()) {
            methodFragment.setOutAnim(2)
        } else if (isQrCodeFragment) {
            qrCodeService?.setOutAnim(2)
        }

        if (showLastAnim) {
            fragmentManager?.finishAllFragmentWithLastAnim(true)
        } else {
            fragmentManager?.finishAllFragment(true)
        }

        Handler(Looper.getMainLooper()).postDelayed({
            if (isFinishing) {
                return@postDelayed
            }

            finish()

            // notNotify suppresses both the pay-result callback and the end event; the activity is
            // still finished.
            if (!notNotify) {
                CJPayCallBackCenter.getInstance().cjContext.addOrUpdateEventParams(hashMapOf(
                    "tracker_pay_result" to (CJPayCallBackCenter.getInstance()?.payResult?.code ?: 0)
                ))
                CJPayCallBackCenter.getInstance().notifyPayResult()

                DynamicEventTracker.reportCommonEventWithScene("wallet_rd_common_sdk_end", "standard_pay_desk")
            }
        }, 50)
    }


    // 跳转收银台method页面
    internal fun toMethod() {
        // The confirm page's layer is shown before the method page is pushed on top of it;
        // full-screen style passes different start arguments.
        this.confirmFragment.showLayer()
        if (CJPayUIStyleUtils.isFullScreenStyle) {
            fragmentManager?.startFragment(methodFragment, 2, 2)
        } else {
            fragmentManager?.startFragment(methodFragment, 1, 1)
        }
    }

    // 跳转组合支付页面
    internal fun toCombinePay(source: ICJPayCombineService.CombinePaySource, errorType: ICJPayCombineService.CombinePayErrorType, combinePayType: ICJPayCombineService.CombineType) {
        // The combine service is told its source, error type and combine type before the page
        // opens, and the combine type is also written to ShareData.
        combineService?.setPaySource(source)
        combineService?.setErrorType(errorType)
        combineService?.setCombineType(combinePayType)
        ShareData.setCombineType(combinePayType.type)
        fragmentManager?.startFragment(combinePayFragment, 1, 1)
    }

    // 跳转complete页
    internal fun toComplete() {
        // In query-only style without UI, the confirm page is hidden before the complete page
        // opens.
        if (CJPayUIStyleUtils.isQueryOnlyWithoutUI) {
            fragmentManager?.hideFragment(confirmFragment)
        }
        fragmentManager?.startFragment(completeFragment, 0, 2)
    }

    // 独立收银台 成功页
    private fun toIndependentComplete(responseBean: TradeQueryBean?) {
        // While the after-pay guide is shown, no result page opens and no monitor time is
        // recorded.
        if (isShowingAfterPayGuide) {
            return
        }
        val currentTs = System.currentTimeMillis()
        monitorExtraTradeQueryTime(currentTs - extraTradeQueryStartTime)
        val type = responseBean?.data?.result_page_info?.render_info?.type
        // A lynx result page caches the serialized query data under a shared-storage key and opens
        // the lynx url through the general pay entry; any result closes the counter, and an
        // exception while building the request is ignored.
        if (responseBean != null && type == "lynx") {
            val data = CJPayJsonParser.toJsonObject(responseBean.data).toString()
            CJHybridSharedStorageUtils.cacheDataMap["CJPayCJOrderResultResponse"] = data
            CJPayCallBackCenter.getInstance().generalPay?.let { generalPay ->
                JSONObject().apply {
                    try {
                        this.put("schema", responseBean.data.result_page_info.render_info.lynx_url)
                        generalPay.pay(this@IntegratedCounterActivity, this.toString(),98,"","","","from_native",ShareData.hostInfo,object :
                            IGeneralPay.IGeneralPayCallback {
                            override fun onResult(resultCode: Int, msg: String?, callbackData: String?) {
                                closeAll()
                            }
                        })
                    } catch (_: Exception) {
                    }
                }
            }
        } else {
            fragmentManager?.startFragment(independentCompleteFragment, 1, 1)
            // For after-query configs, the follow-up task is posted 500 ms after the native result
            // page opens.
            if (ShareData.checkoutResponseBean?.data?.cashdesk_show_conf?.isAfterQuery() == true) {
                postDelaySafely(toIndependentCompleteTask, 500)
            }
        }
    }

    // 跳转confirm页
    internal fun toConfirm() {
        // IES and new DyPay styles choose by orientation, landscape with the game style using
        // arguments 3; G style always uses 3; the rest use 2.
        if (CJPayUIStyleUtils.isIESStyle || CJPayUIStyleUtils.isNewDyPayStyle) {
            val isLandscape = CJPayCommonParamsBuildUtils.isLandscape(null, this)
            if (isLandscape) {
                if (ShareData.isGameNewCounterStyle()) {
                    fragmentManager?.startFragment(confirmFragment, 3, 3)
                } else {
                    fragmentManager?.startFragment(confirmFragment, 1, 1)
                }
            } else {
                fragmentManager?.startFragment(confirmFragment, 2, 2)
            }
        } else if (CJPayUIStyleUtils.isGStyle) {
            //G侧特殊处理
            fragmentManager?.startFragment(confirmFragment, 3, 3)
        } else {
            fragmentManager?.startFragment(confirmFragment, 2, 2)
        }
    }

    // 跳转confirm页
    internal fun toConfirmAgain() {
        this.fragmentManager?.startFragment(confirmFragment, 2, 2)
    }

    internal fun toQrCode() {
        this.fragmentManager?.startFragment(qrCodeService?.fragment, 1, 1)
    }

    /**
     * The sign info and token go in the fragment arguments; nothing happens before the fragment
     * manager exists.
     */
    private fun toSignAndPayFragment(signInfo: QuerySignInfo?, token: String) {
        fragmentManager?.let { manager ->
            val fragment = signAndPayFragment
            val bundle = Bundle().apply {
                this.putSerializable("query_sign_info", signInfo)
                this.putString("token", token)
            }
            fragment.arguments = bundle
            manager.startFragment(fragment, 1, 1)
        }
    }

    /**
     * Refreshes the confirm selection, then the method card list: insufficient-funds errors from
     * either source refresh with true, other errors started from the method page refresh with
     * false. The combine page is then reopened with the stored source, error and type, defaulting
     * to Init, Init and BalanceAndBankCard.
     */
    private fun handleCombinePayErrorResult() {
        confirmFragment.refreshSelectData()
        if (combineService?.getErrorType() == ICJPayCombineService.CombinePayErrorType.NewCardInsufficentError ||
            combineService?.getErrorType() == ICJPayCombineService.CombinePayErrorType.OldCardInsufficentError) {
            if (combineService?.getPaySource() == ICJPayCombineService.CombinePaySource.FromConfirmFragment) {
                methodFragment.refreshCardList(true)
            }
        }
        if (combineService?.getErrorType() == ICJPayCombineService.CombinePayErrorType.NewCardInsufficentError ||
            combineService?.getErrorType() == ICJPayCombineService.CombinePayErrorType.OldCardInsufficentError) {
            if (combineService?.getPaySource() == ICJPayCombineService.CombinePaySource.FromMethodFragment) {
                methodFragment.refreshCardList(true)
            }
        }
        if (combineService?.getErrorType() == ICJPayCombineService.CombinePayErrorType.NewCardOtherError ||
            combineService?.getErrorType() == ICJPayCombineService.CombinePayErrorType.OldCardOtherError) {
            if (combineService?.getPaySource() == ICJPayCombineService.CombinePaySource.FromConfirmFragment) {
                // 确认页发起时不刷新卡列表
            }
        }
        if (combineService?.getErrorType() == ICJPayCombineService.CombinePayErrorType.NewCardOtherError ||
            combineService?.getErrorType() == ICJPayCombineService.CombinePayErrorType.OldCardOtherError) {
            if (combineService?.getPaySource() == ICJPayCombineService.CombinePaySource.FromMethodFragment) {
                methodFragment.refreshCardList(false)
            }
        }

        toCombinePay(combineService?.getPaySource() ?: ICJPayCombineService.CombinePaySource.Init, combineService?.getErrorType() ?: ICJPayCombineService.CombinePayErrorType.Init, combineService?.combineType ?: ICJPayCombineService.CombineType.BalanceAndBankCard)
        combineService?.refreshCardList()
    }

    /**
     * The handler re-enables page clicks and clears the confirm loading first. Then a null result
     * fails with 105, a non-OK result fails with 108 or 105, and an OK result stores the response,
     * routes to a page and starts the countdown.
     */
    override fun tradeCreateSuccess(result: CounterResponseBean?, isCombinePay: Boolean) {
        disablePageClickEvent(false)
        confirmFragment.hideLoading()
        if (result == null) {
            logCashierImpFailed(105.toString(), "result == null")
            CJPayCallBackCenter.getInstance().setResultCode(105)
            // For outer entries a null result is reported to the controller, but the activities
            // are still finished below.
            if (fromDyOuter) {
                outerPayController?.onRequestSuccess(false, "", "logId：")
            }
            // from_h5与default，h5跳入需要保留SDKWebviewActivity
            if(invokeFrom == "from_h5") {
                CJPayActivityManager.finishAllWithOutH5page(this)
            }else {
                CJPayActivityManager.finishAll(this)
            }
        } else if (!result.isResponseOk) {
            logCashierImpFailed(result.code, result.error.msg)
            // "CA3100" gives code 108; "CA3001" also passes its message on as toast_msg before
            // using 105; any other code gives 105.
            if ("CA3100" == result.code) {
                CJPayCallBackCenter.getInstance().setResultCode(108)
            } else if ("CA3001" == result.code) {
                CJPayCallBackCenter.getInstance().setCallBackInfo(hashMapOf(
                    "toast_msg" to result.error.msg
                ))
                CJPayCallBackCenter.getInstance().setResultCode(105)
            } else {
                CJPayCallBackCenter.getInstance().setResultCode(105)
            }
            // Outer entries return after reporting, leaving the activities for the controller to
            // close.
            if (fromDyOuter) {
                outerPayController?.onRequestSuccess(false, result.code, result.error.msg)
                return
            }
            // from_h5与default，h5跳入需要保留SDKWebviewActivity
            if(invokeFrom == "from_h5") {
                CJPayActivityManager.finishAllWithOutH5page(this)
            }else {
                CJPayActivityManager.finishAll(this)
            }
        } else if (result.isResponseOk) {
            // Without an H5 pay callback, code 110 is set and notified as soon as the order loads.
            if (CJPayCallBackCenter.getInstance().getH5PayCallback() == null) {
                CJPayCallBackCenter.getInstance().setResultCode(110)
                        ?.notifyPayResult()
            }
            CJPayCallBackCenter.getInstance().setTraceId(result.data.fe_metrics.optString("trace_id"))
            ShareData.setCJPayPayTypeItemInfo(null)
            ShareData.clearCJPayCreditPayTypeItemInfo()
            val previousResponseBean = ShareData.checkoutResponseBean
            // Computed before the new response replaces the old one. Example: a previous
            // show_style of 7 with a new style of 3 rebuilds the page; a previous 3 with a new 7
            // does not.
            val shouldRebuildPage = previousResponseBean != null && previousResponseBean.data.cashdesk_show_conf.show_style == 7 && result.data.cashdesk_show_conf.show_style != 7
            ShareData.checkoutResponseBean = result
            loadingView?.hide()
            CJPayAnimationUtils.bgColorTransition(activityRootView, true)
            if (shouldRebuildPage) {
                confirmFragment.rebuildPage()
            }

            if(fromDyOuter) {
                outerPayController?.onRequestSuccess(true, "", "")
            }

            // The combine balance-limit case comes first and returns early, so the routing and
            // countdown below are skipped.
            combinePayLimitedParams?.let {
                toConfirmAgain()
                confirmFragment.handleCombineBalanceLimit(it, true,
                        combineService?.combineType?.payType ?: "",
                        it.optString("code"),
                        it.optString("biz_fail_reason"))
                return
            }
            if (hasIncomePayTransToBalance) {
                confirmFragment.refreshSelectData()
                toConfirmAgain()
                showTipsDailog(incomePayFailDialogContent)
                hasIncomePayTransToBalance = false
                return
            }

            // A refresh of a combine payment goes to the method page in confirm-page combine style
            // and to the combine page otherwise; a non-combine refresh or a first load opens the
            // confirm page.
            if (shareData?.updateDataAndView == true) {
                if (isCombinePay) {
                    if (ShareData.isConfirmPageCombineStyle()) {
                        confirmFragment.refreshSelectData()
                        toMethod()
                    } else {
                        handleCombinePayErrorResult()
                    }
                } else {
                    toConfirm()
                    confirmFragment.refreshSelectData()
                }
            } else {
                toConfirm()
            }
            val isLandscape = CJPayCommonParamsBuildUtils.isLandscape(null, this)
            // A missing left time is treated as 0; landscape game style passes 140 as an extra
            // countdown argument.
            val leftTime = ShareData.checkoutResponseBean?.data?.cashdesk_show_conf?.left_time_s?.toLong() ?: 0
            val cashdeskShown = ShareData.checkoutResponseBean?.data?.cashdesk_show_conf?.whether_show_left_time ?: false
            if (isLandscape && ShareData.isGameNewCounterStyle()) {
                countdownManager?.init(leftTime, cashdeskShown, 140)
            } else {
                countdownManager?.init(leftTime, cashdeskShown)
            }
            // A non-blank toast from the response is shown only for outer entries, through the
            // controller's tips dialog.
            result.data?.exts?.toast?.takeIf { it.isNotBlank() }?.let {
                if(fromDyOuter) {
                    outerPayController?.showTipsDialog(it)
                }
            }
        } else {
            CJPayCallBackCenter.getInstance().setResultCode(105)
            if (invokeFrom == "from_h5") {
                CJPayActivityManager.finishAllWithOutH5page(this)
            } else {
                CJPayActivityManager.finishAll(this)
            }
        }
    }


    /**
     * Any request failure shows a network error toast, records code 109 and finishes the
     * activities, keeping the H5 page when launched from H5; outer entries are also told through
     * the controller.
     */
    override fun tradeCreateFailure(message: String?, isCombinePay: Boolean) {
        disablePageClickEvent(false)
        confirmFragment.hideLoading()
        loadingView?.hide()
        CJPayBasicUtils.displayToastInternal(this, resources.getString(R.string.cj_pay_network_error), Toast.LENGTH_SHORT)
        logCashierImpFailed(109.toString(), message)
        CJPayCallBackCenter.getInstance().setResultCode(109)
        if (fromDyOuter) {
            outerPayController?.onRequestSuccess(false, "", "errMsg：$message")
        }
        // from_h5与default，h5跳入需要保留SDKWebviewActivity
        if(invokeFrom == "from_h5") {
            CJPayActivityManager.finishAllWithOutH5page(this)
        }else {
            CJPayActivityManager.finishAll(this)
        }
    }

    override fun querySignInfoSuccess(result: QuerySignInfo?) {
        outerPayController?.onQuerySignInfo(true, "", "")
        // The controller's token is used, not the token field of this activity.
        toSignAndPayFragment(result, outerPayController?.getToken() ?: "")
    }

    override fun querySignInfoFailure(message: String?){
        outerPayController?.onQuerySignInfo(false, "", message ?: getString(R.string.cj_pay_network_error))
    }

    override fun onEntranceResult(result: String) {
        // Posted to the UI thread so the loading views are changed on the main thread.
        runOnUiThread {
            confirmFragment.hideLoading()
            methodFragment.hideLoading()
        }
    }

    /**
     * Also creates the share parameters and empty insufficient-card lists; until this runs,
     * setInsufficientCardId and setExtraJhInfo find null lists and maps and change nothing.
     */
    private fun initVerifyComponents() {
        shareParams = HashMap()
        ShareData.insufficientCardIds = ArrayList()
        ShareData.combineInsufficientCardIds = ArrayList()
        counterService = CJPayServiceManager.getInstance().getIService(ICJPayCounterService::class.java)
        qrCodeService = CJPayServiceManager.getInstance().getIService(ICJPayIntegratedQrCodeService::class.java)?.apply {
            setCallBack(qrCodeServiceCallback)
        }
        combineService = CJPayServiceManager.getInstance().getIService(ICJPayCombineService::class.java)?.apply {
            setCallBack(combineCallback)
        }
        dyPayService =
            CJPayServiceManager.getInstance().getIService(IDyPayService::class.java)
    }

    private fun showMethodFragmentForInsufficient(insufficientTipStr: String?) {
        // The selected method's insufficient id is marked first, so the method page can show it
        // with the tip.
        setInsufficientCardId(shareData?.selectPaymentMethodInfo?.getInsufficientId())
        ShareData.insufficientTipStr = insufficientTipStr
        toMethod()
    }

    /**
     * A null info shows no dialog. Each button's action goes through the error-dialog helper,
     * which dismisses the common dialog when clicked.
     */
    fun showErrorDialog(info: CJPayButtonInfo?) {
        if(info == null){
            return
        }
        val errorListener = object : CJPayErrorDialogUtils.OnErrorDialogBtnClick {
            override fun onClickBtn() {
                dismissCommonDialog()
            }
        }
        val builder: CJPayDialogBuilder = CJPayDialogUtils.getDefaultBuilder(this)
            .setLeftBtnListener(CJPayErrorDialogUtils.getErrorClickListener(info.left_button_action, mCommonDialog, this, errorListener))
            .setRightBtnListener(CJPayErrorDialogUtils.getErrorClickListener(info.right_button_action, mCommonDialog, this, errorListener))
            .setSingleBtnListener(CJPayErrorDialogUtils.getErrorClickListener(info.action, mCommonDialog, this, errorListener))
            .setWidth(300)
        builder.setButtonInfo(info)
        showCommonDialog(builder)
    }

    // 放弃支付和继续支付弹窗
    private fun showExitDialog(hasVouchers: Boolean) {
        // The title variant depends on whether the method page has vouchers, and the same flag
        // goes into both log events.
        val title = resources.getString(if (hasVouchers) R.string.cj_pay_combine_exit_voucher_dialog_title else R.string.cj_pay_combine_exit_dialog_title)
        mCommonDialog = CJPayDialogUtils.initDialog(CJPayDialogUtils.getDefaultBuilder(this)
                .setTitle(title)
                .setLeftBtnStr(resources.getString(R.string.cj_pay_combine_exit_dialog_leftbtn))
                .setLeftBtnColor(resources.getColor(R.color.cj_pay_color_gray_161823_opacity_50))
                .setRightBtnStr(resources.getString(R.string.cj_pay_combine_exit_dialog_rightbtn))
                .setRightBtnColor(resources.getColor(R.color.cj_pay_color_new_blue))
                .setLeftBtnListener(View.OnClickListener {
                    // Giving up sets code 104 before closeAll, because closeAll's delayed task
                    // reads the code when it notifies the result.
                    CJPayCallBackCenter.getInstance().setResultCode(104)
                    closeAll()
                    mCommonDialog?.dismiss()
                    walletCashierMethodKeepPopClick("放弃", hasVouchers)
                })
                .setRightBtnListener(View.OnClickListener {
                    mCommonDialog?.dismiss()
                    walletCashierMethodKeepPopClick("继续支付", hasVouchers)
                }))

        val dialog = mCommonDialog
        // Shown only if the activity is not finishing and the dialog is not already visible; the
        // impression is logged only in that case.
        if (!isFinishing && dialog != null && !dialog.isShowing) {
            dialog.show()
            walletCashierMethodKeepPopShow(hasVouchers)
        }
    }

    private fun walletCashierMethodKeepPopShow(hasVouchers: Boolean) {
        try {
            val params = JSONObject()
            params.put("is_discount", if (hasVouchers) 1 else 0)
            CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_method_keep_pop_show", params)
        } catch (e: Exception) {
        }
    }

    /**
     * The click event is sent even if filling the params fails, in which case it carries whatever
     * was added before the failure.
     */
    private fun walletCashierMethodKeepPopClick(buttonName: String, hasVouchers: Boolean) {
        val params = JSONObject()
        try {
            params.put("button_name", buttonName)
            params.put("is_discount", if (hasVouchers) 1 else 0)
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_method_keep_pop_click", params)
    }

    /**
     * 标记存在验证失败卡片
     */
    private fun setInsufficientCardId(cardId: String?) {
        if (cardId.isNullOrEmpty()) {
            return
        }
        ShareData.insufficientCardIds?.apply {
            // The id is inserted at index 0, so the most recent insufficient card comes first.
            add(0, cardId)
        }
    }


    /**
     * 结束其它CounterActivity，并记录当前Activity
     */
    private fun finishOtherCounterActivity() {
        // Finishes every other counter still running, so only one is open at a time. Outer
        // counters report 1 to their controller instead of notifying the callback center. The list
        // is then cleared and holds only this activity.
        try {
            ShareData.counterActivities?.run {
                for (activity in this) {
                    if (activity != null && !activity.isFinishing) {
                        activity.finish()
                        if (activity is IntegratedCounterActivity && activity.fromDyOuter) {
                            val outerController = activity.outerPayController
                            if (outerController != null) {
                                outerController.onPayFinished(1, "")
                                continue
                            }
                        }
                        CJPayCallBackCenter.getInstance().notifyPayResult()
                    }
                }
                ShareData.counterActivities.clear()
            }
            ShareData.counterActivities.add(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // 展示转账拆红包原因弹框
    fun showTipsDailog(tips: IconTips?) {
        // When the tips have no error_code, the event logs "0" and "正常" whatever the message; null
        // tips send the event with no fields.
        CJPayTipsDialog(this)
            .setData(tips)
            .show()

        CJPayCommonParamsBuildUtils.onEvent(
            "wallet_cashier_incomeinfo_pop_imp",
            JSONObject().apply {
                tips?.let {
                    put("error_code", if (TextUtils.isEmpty(it.error_code)) "0" else it.error_code)
                    put(
                        "error_message",
                        if (TextUtils.isEmpty(it.error_code)) "正常" else it.error_message
                    )
                }
            })
    }


    // 收银台加载失败Log
    private fun logCashierImpFailed(errorCode: String?, errorMsg: String?) {
        try {
            val params = JSONObject()
            params.put("error_code", errorCode)
                .put("error_msg", errorMsg)
            CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_imp_failed", params)
        } catch (e: Exception) {
        }
    }

    /**
     * Failures while building or sending the metric are ignored.
     */
    private fun monitorExtraTradeQueryTime(time: Long) {
        try {
            val params = JSONObject()
            params.put("time", time)
            CJPayCallBackCenter.getInstance()
                .onMonitor("wallet_rd_extra_trade_query_time", params)
        } catch (e: Exception) {
        }
    }

    internal fun isLocalEnableFingerprint(context: Context?, uid: String?): Boolean {
        val iCJPayFingerprintService =
            CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService::class.java)
        // Returns false when no fingerprint service is registered.
        return iCJPayFingerprintService?.isLocalEnableFingerprint(context, uid, true) ?: false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBackButtonPressed = true
        }
        return super.onKeyDown(keyCode, event)
    }


    internal val isBackPressed: Boolean
        get() = isBackButtonPressed

    // 跳转大额转账页
    internal fun gotoTransferPay() {
        // The transfer info is read from the confirm response's pay data; when it is blank, or the
        // large-amount service is missing, only a toast is shown.
        val hostInfo = CJPayCommonParamsBuildUtils.createBDHostInfo()
        val data = ShareData.tradeConfirmResponseBean?.data?.pay_params?.data ?: ""
        val transferPayInfo = data.safeCreate().optString("transfer_info")
        if (transferPayInfo.isNullOrBlank()) {
            CJPayBasicUtils.displayToast(this, resources.getString(R.string.cj_pay_income_not_available))
            return
        }

        val largeAmountService = CJPayServiceManager.getInstance().getIService(ICJPayLargeAmountService::class.java)
        if (largeAmountService != null) {
            largeAmountService.largeAmountPay(
                this,
                transferPayInfo,
                null,
                CJPayHostInfo.toJson(hostInfo),
                object : ICJPayLargeAmountService.ICJPayLargeAmountCallback {
                    override fun onPayResult(code: Int) {
                        // Only code 0 opens the complete page; any other code leaves the current
                        // page as it is.
                        if (code == 0) {
                            this@IntegratedCounterActivity.toComplete()
                        }
                    }
                }, object : ICJPayLargeAmountService.ICJPayExternalLoadingAdapter {
                    override fun showLoading() {
                        confirmFragment.showLoading(1)
                    }

                    override fun hideLoading() {
                        confirmFragment.hideLoading()
                    }
                })
        } else {
            CJPayBasicUtils.displayToast(this, resources.getString(R.string.cj_pay_income_not_available))
        }
    }

    /**
     * The stored voucher is cleared after toDyPay has read it, so it is used for one bind-card
     * payment only.
     */
    internal fun performBindCard(newCardParams: JSONObject? = null) {
        toDyPay(true, newCardParams)
        shareData?.bindCardVoucher = null
    }


    /**
     * Missing keys are written as empty strings, and isPayNewCardInPayFirst is "1" only for a
     * new-card payment. Any throwable stops the copying, leaving the fields already written in
     * place.
     */
    internal fun setExtraJhInfo(data: Map<String, String>?, isPayNewCard: Boolean = false) {
        try {
            ShareData.tradeConfirmResponseBean?.data?.pay_params?.channel_data?.user_info?.real_check_type =
                data?.get("real_check_type") ?: ""
            ShareData.tradeConfirmResponseBean?.data?.pay_params?.channel_data?.user_info?.real_check_type_supplementary =
                data?.get("real_check_type_supplementary") ?: ""
            shareParams?.put("isPayAgain", data?.get("isPayAgain") ?: "")
            shareParams?.put("isPayNewCardInPayFirst", if (isPayNewCard) "1" else "")
            shareParams?.put("isPayNewCardInPayAgain", data?.get("isPayNewCardInPayAgain") ?: "")
            shareParams?.put("pwdVmParams", data?.get("pwdVmParams") ?: "")
        } catch (t: Throwable) {
            return
        }
    }

    companion object {
        const val TAG: String = "IntegratedCounterActivity"
    }
}
