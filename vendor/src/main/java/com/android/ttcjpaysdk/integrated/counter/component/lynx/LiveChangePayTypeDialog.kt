/*
 * Shows a bottom-anchored dialog that hosts a Lynx card for picking a pay type, and can only be
 * created through Builder. onCreate inflates the layout, copies the builder's state, creates the
 * Lynx component through ICJPayH5Service with initial props built from RefreshInfo, and then sizes
 * the window. Card events come back through an event-center subscription and become Callback calls
 * (changePayType, hide, showIncomeTipsDialog), while refresh pushes new data to the card through
 * sendEventToLynx. An application-wide lifecycle listener, registered in onCreate, asks the
 * callback to dismiss when an activity pauses while the dialog is not showing.
 */
package com.android.ttcjpaysdk.integrated.counter.component.lynx

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ktextension.safeCreate
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJExternalEventCenterCallback
import com.android.ttcjpaysdk.base.service.ICJExternalLynxCardCallback
import com.android.ttcjpaysdk.base.service.ICJLynxComponent
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils
import com.android.ttcjpaysdk.base.ui.widget.CJPayRoundRelativeLayout
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.component.utils.BgDrawableUtils
import org.json.JSONObject

/**
 * The constructor is private, so every instance passes Builder.build's checks; the builder is kept
 * so that initData can read its values when onCreate runs.
 */
class LiveChangePayTypeDialog private constructor(
    val builder: Builder,
    private val context: Activity
) : Dialog(context, R.style.CJ_Pay_Dialog_Dy_Without_Bg) {

    /**
     * When the schema is blank, initData picks BOE_LYNX_URL or ONLINE_LYNX_URL based on
     * CJPayHostInfo.isBoe.
     */
    companion object {
        const val BOE_LYNX_URL =
            "sslocal://webcast_lynxview?type=fullscreen&hide_nav_bar=1&web_bg_color=EFF3F5&url=https%3A%2F%2Fboe-cdn.example%2Fobj%2Fgecko-internal%2F10893%2Fgecko%2Fresource%2Ffe_lynx_cashdesk_dynamic%2Fcard.js"
        const val ONLINE_LYNX_URL =
            "sslocal://webcast_lynxview?type=fullscreen&hide_nav_bar=1&web_bg_color=EFF3F5&url=https%3A%2F%2Fonline-cdn.example%2Fobj%2Fgurd-source%2F10181%2Fgecko%2Fresource%2Ffe_lynx_cashdesk_dynamic%2Fcard.js"
        /**
         * EVENT_NAME is the key for the event type in payloads sent to the card, and the receive
         * handler reads the same literal key from incoming data.
         */
        const val EVENT_NAME = "cjpay_event_name"
        const val LYNX_CARD_COMMENT_EVENT = "cjpay_lynxcard_common_event"
        const val EVENT_NATIVE_TO_LYNX = "cjpay_lynxcard_common_event_from_native"
    }

    /**
     * The incoming cjpay_event_name value is compared with these eventName strings; an unknown
     * name is ignored.
     */
    enum class LynxEvent(val eventName: String) {
        CJPAY_PAYMETHOD_CLICK("cjpay_paymethod_click"),
        CJPAY_PAYMETHOD_CLOSE("cjpay_paymethod_close"),
        CJPAY_INCOME_PAY_CLICK("cjpay_income_pay_click")
    }

    /**
     * These fields are filled in onCreate, so they stay null or empty until the dialog is first
     * shown.
     */
    private var cjLynxComponent: ICJLynxComponent? = null
    private var refreshInfo: RefreshInfo? = null
    private var lynxSchema: String = ""
    private var loadSuccess: Boolean = false
    private var lynxPopViewContainer: CJPayRoundRelativeLayout? = null
    private var callback: Callback? = null
    /**
     * This is set only after the Lynx component has been created; until then refresh only resizes
     * the window.
     */
    private var sendEventToLynx: ((eventName: String, data: Any) -> Unit)? = null

    /**
     * The dialog never dismisses itself; closing, back presses and activity pauses are all passed
     * to these methods for the owner to handle.
     */
    interface Callback {
        fun hide(dialog: LiveChangePayTypeDialog)
        fun dismiss(dialog: LiveChangePayTypeDialog)
        fun showIncomeTipsDialog()
        fun changePayType(payTypeChangeInfo: PayTypeChangeInfo, dialog: LiveChangePayTypeDialog)
    }

    class Builder {
        private var callback: Callback? = null
        private var context: Activity? = null
        private var schema: String = ""
        private var refreshInfo: RefreshInfo? = null

        fun setCallback(callback: Callback): Builder {
            this.callback = callback
            return this
        }

        fun getCallback(): Callback? = callback

        fun setContext(context: Activity): Builder {
            this.context = context
            return this
        }

        fun getContext(): Activity? = context

        fun setSchema(schema: String): Builder {
            this.schema = schema
            return this
        }

        fun getSchema(): String = schema

        fun setRefreshInfo(refreshInfo: RefreshInfo): Builder {
            this.refreshInfo = refreshInfo
            return this
        }

        fun getRefreshInfo(): RefreshInfo? = refreshInfo

        /**
         * Returns null unless the context, callback and refreshInfo are set and the schema is not
         * blank; for example, setSchema("   ") makes build return null.
         */
        fun build(): LiveChangePayTypeDialog? {
            val context = this.context
            return if (context != null &&
                schema.isNotBlank() &&
                this.callback != null &&
                refreshInfo != null
            ) {
                LiveChangePayTypeDialog(this, context)
            } else {
                null
            }
        }
    }

    val activity: Activity
        get() = context

    /**
     * Setting the owner activity here makes ownerActivity non-null, so onCreate can reach the
     * Application to register the lifecycle listener.
     */
    init {
        setOwnerActivity(context)
    }

    /**
     * The order matters: bindViews finds the container, and initData fills lynxSchema and
     * refreshInfo, both of which initViews needs before it creates the card.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val rootView = LayoutInflater.from(context).inflate(R.layout.cj_pay_fragment_lynx_popup_layout, null)
        setContentView(rootView)

        bindViews(rootView)
        initData()
        initViews(rootView)
        // With no refreshInfo the height defaults to 470, which initWindow treats as dp and passes
        // through CJPayBasicUtils.dipToPX.
        initWindow(refreshInfo?.dialogHeight ?: 470)
        ownerActivity?.application?.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    private fun bindViews(rootView: View) {
        lynxPopViewContainer = rootView.findViewById(R.id.cj_pay_lynx_popup_container)
    }

    private fun initData() {
        val schema = builder.getSchema()
        // The builder's schema is used unless it is blank.
        this.lynxSchema = schema.ifBlank {
            if (CJPayHostInfo.isBoe) {
                BOE_LYNX_URL
            } else {
                ONLINE_LYNX_URL
            }
        }
        this.refreshInfo = builder.getRefreshInfo()
        this.callback = builder.getCallback()
    }

    /**
     * If the container is missing, or the H5 service or its component is unavailable, no card is
     * added and sendEventToLynx stays null.
     */
    private fun initViews(rootView: View) {
        (lynxPopViewContainer)?.let { container ->
            val h5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
            cjLynxComponent = h5Service?.createLynxComponent(
                context,
                lynxSchema,
                lynxCardInitDataWrapUp(refreshInfo),
                object : ICJExternalLynxCardCallback {
                    // Only loadSuccess is recorded; onFallback hands off to loadFailFallback, and
                    // the other load callbacks do nothing.
                    override fun onLoadSuccess(lynxView: View) {
                        loadSuccess = true
                    }

                    override fun onLoadFailed(lynxView: View, error: String?) {}

                    override fun onFirstScreen(lynxView: View) {}

                    override fun onPageStart(lynxView: View, url: String?) {}

                    override fun onRuntimeReady(lynxView: View) {}

                    override fun onReceivedError(lynxView: View, error: String?) {}

                    override fun onTemplateLoaded(templateInfo: View?, success: Boolean) {}

                    override fun onFallback() {
                        loadFailFallback()
                    }
                }
            )

            cjLynxComponent?.let { lynxComponent ->
                container.addView(
                    lynxComponent.getCJLynxView(),
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )

                // The subscription listens on LYNX_CARD_COMMENT_EVENT, a channel that may carry
                // events for other cards, which is why the handler filters by container id.
                lynxComponent.registerSubscriber(
                    lynxComponent.containerId(),
                    System.currentTimeMillis(),
                    LYNX_CARD_COMMENT_EVENT,
                    object : ICJExternalEventCenterCallback {
                        override fun onReceiveEvent(name: String, data: Map<String, Any?>?) {
                            // Only handle events addressed to this card's container
                            val containerId = data?.get("container_id") as? String ?: ""
                            // A container_id that is missing, not a String, or different from this
                            // component's id ends the handler here.
                            if (containerId != lynxComponent.containerId()) {
                                return
                            }

                            data?.let {
                                // The event type is read from the payload converted to JSON, but
                                // the handlers then read fields from the raw map.
                                safeCreate(data)?.optString("cjpay_event_name")?.let { eventName ->
                                    when (eventName) {
                                        LynxEvent.CJPAY_PAYMETHOD_CLICK.eventName -> {
                                            handlePayMethodClick(data)
                                        }

                                        LynxEvent.CJPAY_PAYMETHOD_CLOSE.eventName -> {
                                            handlePayMethodClose(data)
                                        }

                                        LynxEvent.CJPAY_INCOME_PAY_CLICK.eventName -> {
                                            callback?.showIncomeTipsDialog()
                                        }
                                    }
                                }
                            }
                        }
                    }
                )

                // The radii are computed once and used for both the background drawable and the
                // round layout's clip, so the two stay in step.
                val bgCornerRadii = BgDrawableUtils.getBgCornerRadii(
                    rootView.context,
                    8f,
                    8f,
                    0f,
                    0f
                )

                container.setBackgroundDrawable(
                    BgDrawableUtils.getBackgroundDrawable(
                        bgCornerRadii,
                        "transparent"
                    )
                )

                container.updateCornerRadii(bgCornerRadii)

                // Wrapping sendJsEvent in a lambda lets refresh reach the component without
                // keeping a second reference to it.
                sendEventToLynx = { eventName, data ->
                    lynxComponent.sendJsEvent(eventName, data)
                }
            }
        }
    }

    /**
     * The listener is removed on every stop, and onCreate registers it again only if the dialog is
     * created again.
     */
    override fun onStop() {
        super.onStop()
        ownerActivity?.application?.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    /**
     * Called from onCreate and from every refresh, so each new RefreshInfo can resize the sheet.
     * It is anchored to the bottom at full width with a 0.3 dim, and touching outside does not
     * cancel it.
     */
    private fun initWindow(height: Int) {
        window?.let {
            CJPayImmersedStatusBarUtils.setWindowStatusBarLightModeCompatLollipop(it, true)

            val params = it.attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = CJPayBasicUtils.dipToPX(context, height.toFloat())
            params.dimAmount = 0.3f
            it.setWindowAnimations(R.style.CJ_Pay_Dialog_Right_In_Or_Right_Out_Animation)
            it.attributes = params
            setCanceledOnTouchOutside(false)
        }
    }

    private fun loadFailFallback() {

    }

    /**
     * Builds the card's initial props. cj_data is a stringified object {"data": initData}, while
     * cj_paymethod_info stays a nested JSONObject. paymethod_status is always "1", and all of it
     * is wrapped under the single key cj_initial_props.
     */
    private fun lynxCardInitDataWrapUp(refreshInfo: RefreshInfo?): Map<String, Any> {
        val wrapUpData = JSONObject()
        val cjData = JSONObject().apply {
            safePut(this, "data", refreshInfo?.initData)
        }

        safePut(wrapUpData, "cj_data", cjData.toString())

        val cjPaymethodInfo = JSONObject().apply {
            safePut(this, "paymethod_type", refreshInfo?.payTypeChangeInfo?.ptcode)
            safePut(this, "paymethod_status", "1")
            safePut(this, "paymethod_index", refreshInfo?.payTypeChangeInfo?.payTypeIndex)
            safePut(this, "combine_type", refreshInfo?.payTypeChangeInfo?.combineType)
        }
        safePut(wrapUpData, "cj_paymethod_info", cjPaymethodInfo)
        safePut(wrapUpData, "cj_sdk_version", CJPayBasicUtils.getRealVersion())
        // cj_track_info falls back to "" when the callback center has no trackInfo.
        safePut(wrapUpData, "cj_version", 1)
        safePut(wrapUpData, "cj_timestamp", System.currentTimeMillis())
        safePut(wrapUpData, "cj_source_from", refreshInfo?.selectFrom?.lynxSource)
        safePut(
            wrapUpData,
            "cj_track_info",
            CJPayCallBackCenter.getInstance().trackInfo?.toString() ?: ""
        )

        return mapOf("cj_initial_props" to wrapUpData)
    }

    /**
     * Sends a cjpay_reload event on EVENT_NATIVE_TO_LYNX. It carries the same content as the
     * initial props but under keys without the cj_ prefix: response_data is stringified and
     * paymethod_info is a nested object.
     */
    fun refresh(refreshInfo: RefreshInfo) {
        initWindow(refreshInfo.dialogHeight)
        sendEventToLynx?.let {
            val eventData = JSONObject().apply {
                safePut(this, EVENT_NAME, "cjpay_reload")
                safePut(this, "source_from", refreshInfo.selectFrom.lynxSource)
                safePut(this, "response_data", JSONObject().apply {
                    safePut(this, "data", refreshInfo.initData)
                }.toString())
                safePut(this, "paymethod_info", JSONObject().apply {
                    safePut(this, "paymethod_type", refreshInfo.payTypeChangeInfo?.ptcode)
                    safePut(this, "paymethod_status", "1")
                    safePut(this, "paymethod_index", refreshInfo.payTypeChangeInfo?.payTypeIndex)
                    safePut(this, "combine_type", refreshInfo.payTypeChangeInfo?.combineType)
                })
                safePut(this, "track_info", CJPayCallBackCenter.getInstance().trackInfo?.toString() ?: "")
            }
            it.invoke(EVENT_NATIVE_TO_LYNX, eventData)
        }
    }

    /**
     * Each field is stringified, and a missing field becomes "". For example, {"paymethod_type":
     * "X", "paymethod_index": 2} gives "X", "2" and "" to PayTypeChangeInfo.
     */
    private fun handlePayMethodClick(data: Map<String, Any?>) {
        this.callback?.let { nonNullCallback ->
            nonNullCallback.changePayType(
                PayTypeChangeInfo(
                    data["paymethod_type"]?.toString() ?: "",
                    data["paymethod_index"]?.toString() ?: "",
                    data["combine_type"]?.toString() ?: ""
                ),
                this
            )
        }
    }

    /**
     * The payload is ignored; a close event only asks the callback to hide this dialog.
     */
    private fun handlePayMethodClose(data: Map<String, Any?>) {
        this.callback?.hide(this)
    }

    /**
     * super is not called, so the back key does not dismiss the dialog by itself; the callback
     * decides what to do.
     */
    override fun onBackPressed() {
        this.callback?.hide(this)
    }

    /**
     * This runs for every activity in the application, not only the owner.
     */
    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        // The listener removes itself only when the owner activity is destroyed, so it does not
        // outlive that activity.
        override fun onActivityDestroyed(activity: Activity) {
            if (activity === this@LiveChangePayTypeDialog.activity) {
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }

        // A pause of any activity while this dialog is hidden asks the callback to dismiss it.
        override fun onActivityPaused(activity: Activity) {
            if (!isShowing) {
                this@LiveChangePayTypeDialog.callback?.dismiss(this@LiveChangePayTypeDialog)
            }
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}
    }
}
