/*
 * Embeds a payment-method picker view in a host page and relays the user's choices back to the
 * host through the lifecycle and host API. getPayView parses the component JSON, registers an
 * event-bus observer and an activity lifecycle callback, then builds the view and binds a
 * ComponentViewProxy to it. Selection changes flow from the proxy into the callback, which updates
 * the logger and the lifecycle and may open a pay-type dialog whose picks are bound back into the
 * proxy. Events seen on the bus set flags that are acted on the next time the host activity
 * resumes. release clears this state and the global interceptor and trace id.
 */
package com.android.ttcjpaysdk.integrated.counter.component

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJPayAddBankCardSucceedEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayFetchRenderDataEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayOpenAccountByIncomeFinishedEvent
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ktextension.tf
import com.android.ttcjpaysdk.base.service.IErrorInfo
import com.android.ttcjpaysdk.base.service.IHostApi
import com.android.ttcjpaysdk.base.service.IPayLifecycle
import com.android.ttcjpaysdk.base.service.ITTCJPayComponent
import com.android.ttcjpaysdk.base.service.PayMsg
import com.android.ttcjpaysdk.base.ui.dialog.CJPayTipsDialog
import com.android.ttcjpaysdk.base.ui.widget.PayComponentView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.component.bean.InvokeData
import com.android.ttcjpaysdk.integrated.counter.component.config.DYPayType
import com.android.ttcjpaysdk.integrated.counter.component.config.PayType
import com.android.ttcjpaysdk.integrated.counter.component.logger.PayComponentLogger
import com.android.ttcjpaysdk.integrated.counter.component.lynx.LiveChangePayTypeDialog
import com.android.ttcjpaysdk.integrated.counter.component.lynx.PayTypeChangeInfo
import com.android.ttcjpaysdk.integrated.counter.component.lynx.RefreshInfo
import com.android.ttcjpaysdk.integrated.counter.component.utils.PayComponentUtils
import com.android.ttcjpaysdk.integrated.counter.component.view.SelectFrom
import com.android.ttcjpaysdk.integrated.counter.data.PayComponentBean
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItemInfo
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayResultInterceptor
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import org.json.JSONObject

class PayComponent(var lifecycle: IPayLifecycle?) : ITTCJPayComponent {

    /**
     * Created fresh by registerEventBus and removed from EventManager by unRegisterEventBus in
     * release.
     */
    private var observer: Observer? = null
    /**
     * Built once and reused. registerActivityCallback re-registers the same instance, so repeated
     * getPayView calls do not stack copies.
     */
    private var activityCallBack: Application.ActivityLifecycleCallbacks? = null

    /**
     * Parsed form of originalComponentData. Both are replaced together in initPayComponentBean,
     * and the raw JSON is what the select dialog receives.
     */
    private var componentBean: PayComponentBean? = null
    private var originalComponentData: JSONObject? = null
    /**
     * Parsed form of the last confirm payload. Its papi_id decides whether a result interceptor is
     * installed.
     */
    private var invokeBean: InvokeData? = null
    private var originalInvokeData: JSONObject? = null

    private var payComponentView: PayComponentView? = null
    private var componentViewProxy: ComponentViewProxy? = null
    private var logger: PayComponentLogger? = null

    private var hostApi: IHostApi? = null

    private var selectPayTypeDialog: LiveChangePayTypeDialog? = null

    // 标志是否需要在activity onResume时获取renderData
    internal var fetchRenderDataOnResume = false
    // 标志是否需要在activity onResume时点击确认按钮
    internal var clickConfirmBtn = false

    override fun setHostApi(hostApi: IHostApi?) {
        this.hostApi = hostApi
    }

    /**
     * Returns null when componentData is null, or when the host context or the parsed bean is
     * missing. onInitEnd is reported only when a view was actually built.
     */
    override fun getPayView(componentData: JSONObject?): View? {
        if (componentData == null) {
            return null
        }

        lifecycle?.onInitStart()

        // The observer and the resume callback are set up before parsing, so events that arrive
        // while the view is built still set the resume flags.
        registerEventBus()
        registerActivityCallback()
        initPayComponentBean(componentData)

        logger = PayComponentLogger(hostApi?.context, componentBean)

        // The created view and proxy are kept in fields, so refresh can rebind a new proxy onto
        // this same view.
        return hostApi?.context?.let {
            componentBean?.let { payBean ->
                PayComponentView(it).also {
                    payComponentView = it
                    componentViewProxy =
                            ComponentViewProxy(payBean, it)
                                    .setCallback(getPayComponentCallback())
                                    .bindDefault()
                    lifecycle?.onInitEnd(IErrorInfo.success("返回支付组件view成功"))
                }
            }
        }
    }

    /**
     * Both getters return null until getPayView has bound a proxy, and again after release.
     */
    override fun getPayParams(): JSONObject? {
        return componentViewProxy?.getPayTypeParams()?.getPayParams()
    }

    override fun getDynamicBizParams(): JSONObject? {
        return componentViewProxy?.getPayTypeParams()?.getDynamicBizParams()
    }

    /**
     * A null payload is ignored. Otherwise the raw and parsed invoke data are kept before the
     * proxy is asked to confirm.
     */
    override fun confirm(invokeData: JSONObject?) {
        if (invokeData == null) {
            return
        }
        originalInvokeData = invokeData
        invokeBean = CJPayJsonParser.fromJson(invokeData, InvokeData::class.java)
        // If the proxy's confirm throws, the method returns early and the interceptor state is
        // left as it was.
        kotlin.runCatching {
            componentViewProxy?.confirm(invokeData)

            logger?.payComponentClick(SelectFrom.Confirm)
        }.onFailure {
            return
        }.onSuccess {
            // The check passed to tf is true only for a non-null, non-blank papi_id.
            val papiIdResult = invokeBean?.papi_id.tf { it?.let { id -> !id.isBlank() } ?: false }
            if (papiIdResult.result) {
                // A one-shot interceptor: it clears itself on the first result it sees. It hands a
                // cancel or insufficient-balance result to continueExecute with the papi_id and
                // returns that answer. Any other result returns false.
                CJPayCallBackCenter.getInstance().setPayResultNotifyInterceptor(object : ITTCJPayResultInterceptor {
                    override fun onInterceptor(result: TTCJPayResult?): Boolean {
                        CJPayCallBackCenter.getInstance().setPayResultNotifyInterceptor(null)
                        val interceptResult = result?.tf { it.isCancelPayResult() || it.isInsufficientBalancePayResult() }
                        if (interceptResult != null && interceptResult.result) {
                            return TTCJPayUtils.getInstance().continueExecute(invokeBean?.papi_id ?: "")
                        }
                        return false
                    }
                })
            }
            // Without a usable papi_id, any interceptor left by an earlier confirm is cleared.
            if (!papiIdResult.result) {
                CJPayCallBackCenter.getInstance().setPayResultNotifyInterceptor(null)
            }
        }
    }

    /**
     * @param componentData 新的componentData
     */
    override fun refresh(componentData: JSONObject?): Boolean {
        if (componentData == null) {
            return false
        }
        // initPayComponentBean runs first, so the stored data and trace id are replaced even when
        // the rebind below fails.
        runCatching {
            initPayComponentBean(componentData)
            logger = PayComponentLogger(hostApi?.context, componentBean)
            // The inline return exits refresh with false if the bean failed to parse or getPayView
            // never built a view.
            componentViewProxy = ComponentViewProxy(componentBean ?: return false, payComponentView ?: return false)
                .setCallback(getPayComponentCallback())
                .bindDefault()
        }.onFailure {
            return false
        }
        return true
    }

    /**
     * Unregisters the activity callback while hostApi is still set, because that step reaches the
     * application through the host context.
     */
    override fun release() {
        unregisterActivityCallback()
        payComponentView = null
        originalComponentData = null
        componentBean = null
        componentViewProxy = null
        lifecycle = null
        // The dialog is dismissed, not just hidden, so a later selection builds a new one.
        selectPayTypeDialog?.dismiss()
        selectPayTypeDialog = null
        unRegisterEventBus()
        hostApi = null
        // Clears the global trace id and interceptor so no later payment picks up this component's
        // state.
        CJPayCallBackCenter.getInstance().setTraceId("")
        CJPayCallBackCenter.getInstance().setPayResultNotifyInterceptor(null)
    }

    /**
     * Shared by getPayView and refresh. It stores the raw JSON, parses the bean and publishes its
     * trace_id, or an empty string when there is none.
     */
    private fun initPayComponentBean(componentData: JSONObject) {
        originalComponentData = componentData
        componentBean = CJPayJsonParser.fromJson(componentData, PayComponentBean::class.java)

        // 对BYTEPAY项单独解析paytype_item_info
        componentBean?.pay_type_items?.find { it.ptcode == PayType.BYTEPAY.ptcode }?.also { byBean ->
            byBean.paytype_item = CJPayJsonParser.fromJson(byBean.paytype_item_info, PayTypeItemInfo::class.java)
        }
        CJPayCallBackCenter.getInstance().setTraceId(componentBean?.trace_id ?: "")
    }

    /**
     * Each call builds a new callback object. getPayView and refresh attach one to each proxy they
     * create.
     */
    private fun getPayComponentCallback() = object : ComponentViewProxy.ICallback {
        override fun getContext(): Activity? {
            return hostApi?.context
        }

        override fun onPayTypeChange(
            componentViewProxy: ComponentViewProxy,
            showType: PayComponentLogger.ShowType
        ) {
            logger?.setSelectPayType(componentViewProxy.curPayTypeConfig)

            // The lifecycle's method-change hook is skipped for SHOW_TYPE1. The pay-message update
            // below is sent for every show type.
            lifecycle?.takeUnless { showType == PayComponentLogger.ShowType.SHOW_TYPE1 }?.also {
                it.onPayMethodChange()
            }

            lifecycle?.also {
                it.onPayMsgUpdate(
                    mapOf(
                        PayMsg.BTN_DESC to (componentViewProxy.getPayTypeParams()?.getBtnDesc() ?: ""),
                        PayMsg.PAY_AMOUNT to PayComponentUtils.standardAmount(componentViewProxy.getPayTypeParams()?.getPayAmount() ?: "")
                    )
                )
            }

            logger?.payComponentImp(showType, componentViewProxy.getCurComponentView(), componentViewProxy.getPayTypeParams())
        }

        // The dialog opens only when the current config converts to change info, component data
        // exists and selectFrom.gotoSelectPayTypePage() is true. The click is logged in every
        // case.
        override fun onSelectPayType(componentViewProxy: ComponentViewProxy, selectFrom: SelectFrom) {
            componentViewProxy.curPayTypeConfig?.toPayTypeChangeInfo(componentBean)?.takeIf {
                originalComponentData != null && selectFrom.gotoSelectPayTypePage()
            }?.let {
                // The first opening builds the dialog. Later openings reuse the kept instance and
                // only refresh it with the current data and selection.
                if (selectPayTypeDialog == null) {
                    selectPayTypeDialog = getPayMethodSelectPage(selectFrom)
                } else {
                    selectPayTypeDialog?.also { dialog ->
                        val refreshInfo =
                            RefreshInfo(originalComponentData, selectFrom, it).also {
                                // Falls back to 47 * 10, that is 470, when the host gives no page
                                // height.
                                it.dialogHeight = hostApi?.pageHeight ?: 47 * 10
                            }

                        dialog.refresh(refreshInfo)
                    }
                }

                // The value is still null if getPayMethodSelectPage returned null, and then
                // nothing is shown or logged as opened.
                selectPayTypeDialog?.show()
                logger?.gotoSelectPayTypePage()
            }

            logger?.payComponentClick(selectFrom)
        }
    }

    /**
     * Returns null when hostApi is null or no component data has been stored. The dialog loads the
     * lynx_url schema, or an empty schema when none is configured.
     */
    private fun getPayMethodSelectPage(selectFrom: SelectFrom) = hostApi?.takeIf { originalComponentData != null }?.let { api ->
        LiveChangePayTypeDialog.Builder()
            .setContext(api.context)
            .setRefreshInfo(
                RefreshInfo(originalComponentData, selectFrom,
                            componentViewProxy?.curPayTypeConfig?.toPayTypeChangeInfo(componentBean)).also {
                        it.dialogHeight = api.pageHeight
                    }
            )
            .setSchema(componentBean?.cashdesk_show_conf?.lynx_url ?: "")
            .setCallback(
                object : LiveChangePayTypeDialog.Callback {
                    // The picked change info is turned into a pay config and bound with
                    // SHOW_TYPE2. Through the proxy callback this fires onPayMethodChange and
                    // onPayMsgUpdate.
                    override fun changePayType(payTypeChangeInfo: PayTypeChangeInfo, dialog: LiveChangePayTypeDialog) {
                        componentViewProxy?.let { proxy ->
                            componentBean?.let {
                                proxy.bindView(payTypeChangeInfo.toPayConfig(it), PayComponentLogger.ShowType.SHOW_TYPE2)
                            }
                        }
                        // The dialog is hidden, not dismissed, so it stays in selectPayTypeDialog
                        // for reuse.
                        dialog.hide()
                    }

                    // Follows BYTEPAY, then its sub pay type summary, then the INCOME entry. If
                    // any step is absent, no tips dialog appears.
                    override fun showIncomeTipsDialog() {
                        componentBean?.also {
                            it.pay_type_items?.find { it.ptcode == PayType.BYTEPAY.ptcode }?.also {
                                it.paytype_item?.paytype_info?.sub_pay_type_sum_info?.also {
                                    it.sub_pay_type_info_list?.find { it.sub_pay_type == DYPayType.INCOME.type }?.also { incomeInfo ->
                                        hostApi?.context?.also { hostContext ->
                                            Handler().post {
                                                CJPayTipsDialog(hostContext).setData(incomeInfo.pay_type_data?.icon_tips).show()
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }

                    override fun hide(dialog: LiveChangePayTypeDialog) {
                        dialog.hide()
                    }

                    // Dropping the reference makes the next onSelectPayType build a new dialog
                    // instead of refreshing this one.
                    override fun dismiss(dialog: LiveChangePayTypeDialog) {
                        dialog.dismiss()
                        selectPayTypeDialog?.dismiss()
                        selectPayTypeDialog = null
                    }

                }
            )
            .build()
    }

    /**
     * Both render-data events map to one flag, and the account-opening event maps to the other.
     * Nothing runs here; the work waits for onActivityResumed.
     */
    private fun registerEventBus() {
        val observerEvents: Array<Class<out BaseEvent?>?> =
            arrayOf(
                CJPayFetchRenderDataEvent::class.java,
                CJPayAddBankCardSucceedEvent::class.java,
                CJPayOpenAccountByIncomeFinishedEvent::class.java
            )
        observer = object : Observer {
            override fun onEvent(event: BaseEvent) {
                if (event is CJPayFetchRenderDataEvent || event is CJPayAddBankCardSucceedEvent) {
                    fetchRenderDataOnResume = true
                } else if (event is CJPayOpenAccountByIncomeFinishedEvent) {
                    clickConfirmBtn = true
                }
            }

            override fun listEvents(): Array<Class<out BaseEvent?>?> {
                return observerEvents
            }
        }
        EventManager.register(observer)
    }

    private fun unRegisterEventBus() {
        EventManager.unregister(observer)
        observer = null
    }

    private fun registerActivityCallback() {
        if (activityCallBack == null) {
            activityCallBack = object : Application.ActivityLifecycleCallbacks {
                override fun onActivityResumed(activity: Activity) {
                    // Only an activity whose class name matches the host context's class reacts.
                    // Other activities resuming leave the flags untouched.
                    if (hostApi?.context?.javaClass?.name == activity.javaClass.name) {
                        // Fetching render data wins. If both flags are set, the confirm click
                        // stays pending until a later resume.
                        if (fetchRenderDataOnResume) {
                            fetchRenderDataOnResume = false
                            hostApi?.fetchRenderData()
                        } else if (clickConfirmBtn) {
                            clickConfirmBtn = false
                            // hostApi is read again when the 300 ms delay ends. If release has
                            // cleared it by then, a toast is shown instead of clicking confirm.
                            Handler().postDelayed({
                                val api = hostApi
                                if (api != null) {
                                    api.clickConfirmBtn()
                                } else {
                                    CJPayBasicUtils.displayToast(activity, "请继续确认支付")
                                }
                            }, 300)
                        }
                    }
                }

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

                }

                override fun onActivityStarted(activity: Activity) {
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityStopped(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                }
            }
        }

        // Unregistering first keeps a second getPayView from registering the same callback twice.
        activityCallBack?.let {
            hostApi?.context?.application?.unregisterActivityLifecycleCallbacks(it)
            hostApi?.context?.application?.registerActivityLifecycleCallbacks(it)
        }
    }

    /**
     * Depends on hostApi still being set, which is why release calls this before clearing hostApi.
     */
    private fun unregisterActivityCallback() {
        hostApi?.context?.application?.unregisterActivityLifecycleCallbacks(activityCallBack)
        activityCallBack = null
    }
}
