/*
 * Shows a full-screen dialog that hosts a Lynx card built by the H5 service and falls back if the
 * card never confirms it has loaded. The constructor inflates the layout, attaches the card view
 * and starts a countdown, in that order. Card events arrive through an event-center subscription
 * filtered by this component's container id. A page-load-success event stops the countdown, and
 * the first other event is saved through updateSp and routed to a matching handler. The countdown,
 * the card's onFallback and dismiss all share the timer, which loadFailFallback and dismiss
 * cancel.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ktextension.dismissSafely
import com.android.ttcjpaysdk.base.ktextension.safeCreate
import com.android.ttcjpaysdk.base.ktextension.showSafely
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJExternalEventCenterCallback
import com.android.ttcjpaysdk.base.service.ICJExternalLynxCardCallback
import com.android.ttcjpaysdk.base.service.ICJLynxComponent
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils
import com.android.ttcjpaysdk.base.ui.R
import org.json.JSONObject

/**
 * Callers map LynxDialogEvent values to handlers that receive this dialog and the event JSON. A
 * null fallBackClose makes fallbacks simply dismiss the dialog.
 */
class CJPayLynxKeepDialog(
    private val activity: Activity,
    themeResId: Int = R.style.CJ_Pay_Full_Dialog_Fragment_Style,
    private val lynxScheme: String,
    private val initData: Map<String, Any>,
    internal val eventHandlerMap: Map<LynxDialogEvent, (Dialog, JSONObject) -> Unit>,
    internal val updateSp: (JSONObject) -> Unit,
    private val fallBackClose: ((Dialog) -> Unit)?,
) : Dialog(activity, themeResId) {
    private var lynxComponent: ICJLynxComponent? = null

    private var rootLayout: LinearLayout? = null

    /**
     * Started in the constructor and cancelled on page-load success, on fallback and on dismiss,
     * so onFinish only runs while the card is still unconfirmed.
     */
    internal var selfDestructionProcess: CountDownTimer? = null

    /**
     * Set only by the STATUS_PAGE_LOAD_SUCCESS event from the event center, not by the
     * onLoadSuccess card callback.
     */
    internal var hasLoadSuccess: Boolean = false

    /**
     * Incremented only while it is zero, so only the first non-load event reaches updateSp and the
     * handlers.
     */
    internal var eventTriggerCount = 0

    init {
        CJPayCallBackCenter.getInstance().onEvent("wallet_rd_try_open_lynx_retain")
        // Stretches the window to the whole screen so the card can draw its own backdrop.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        //适配沉浸式
        CJPayImmersedStatusBarUtils.adjustMaterialTheme(activity)

        val layoutView = LayoutInflater.from(context)
            .inflate(R.layout.cj_pay_lynx_dialog_layout, null)
        setContentView(layoutView)
        // Must be looked up before setUpLynxView, which adds the card view into this layout.
        rootLayout = layoutView.findViewById(R.id.cj_pay_lynx_dialog_root_layout)
        setUpLynxView()
        // Back press can close the dialog until onLoadSuccess turns this off.
        setCancelable(true)
        selfDestruction()
    }

    /**
     * Reached from the timer, from the card's onFallback and from the event path, and cancels the
     * timer so it cannot fire a second time.
     */
    internal fun loadFailFallback() {
        selfDestructionProcess?.cancel()
        if (fallBackClose != null) {
            fallBackClose.invoke(this)
        } else {
            dismissSafely()
        }
    }

    private fun selfDestruction() {
        // If the setting throws or falls outside 1000..6000, the 3000 ms default stays: 2500 is
        // used, while 8000 or 500 leaves 3000.
        var fallbackWaitTimeMillis = 3000L // 兜底逻辑，以防取值不正常，兜底时间不得大于6s
        try {
            val keepDialogStandardNewWaitTime =
                CJPaySettingsManager.getInstance().lynxSchemaConfig.keep_dialog_standard_new.fallback_wait_time_millis.toLong()
            if (keepDialogStandardNewWaitTime in 1000..6000) {
                fallbackWaitTimeMillis = keepDialogStandardNewWaitTime
            }
        } catch (e: Exception) {
        }
        // Ticks every 10 ms, but only onFinish does any work.
        this.selfDestructionProcess = object : CountDownTimer(fallbackWaitTimeMillis, 10) {
            override fun onTick(p0: Long) {
            }

            override fun onFinish() {
                if (!hasLoadSuccess) {
                    loadFailFallback()
                }
            }
        }
        this.selfDestructionProcess?.start()
    }

    private fun setUpLynxView() {
        // If the H5 service is not registered, component stays null and nothing is attached. The
        // dialog then shows empty until the timer triggers the fallback.
        val component = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
            ?.createLynxComponent(
                activity,
                lynxScheme,
                initData,
                object : ICJExternalLynxCardCallback {
                    override fun onFallback() {
                        loadFailFallback()
                    }

                    override fun onReceivedError(lynxView: View, info: String?) {
                    }

                    override fun onRuntimeReady(lynxView: View) {
                    }

                    // Locks the dialog open once the card renders. It does not stop the timer;
                    // only the page-load event does that.
                    override fun onLoadSuccess(lynxView: View) {
                        setCancelable(false)
                        CJPayCallBackCenter.getInstance().onEvent("wallet_rd_show_lynx_retain")
                    }

                    override fun onFirstScreen(lynxView: View) {
                    }

                    override fun onTemplateLoaded(lynxView: View?, isFromCache: Boolean) {
                    }

                    override fun onPageStart(lynxView: View, url: String?) {
                    }

                    override fun onLoadFailed(lynxView: View, msg: String?) {
                    }
                }
        )
        component?.apply {
            val lynxView = this.getCJLynxView()
            rootLayout?.addView(lynxView)

            // Layout params are written back so the card fills rootLayout; if the view has none,
            // this is skipped.
            lynxView.layoutParams?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }?.apply {
                lynxView.layoutParams = this
            }

            // Subscribes to the common card event for this container id, with the current time
            // passed along.
            registerSubscriber(containerId(), System.currentTimeMillis(), LYNX_CARD_COMMENT_EVENT,
                object : ICJExternalEventCenterCallback {
                    override fun onReceiveEvent(eventName: String, eventData: Map<String, Any?>?) {
                        val targetContainerId = eventData?.get("container_id") as? String ?: ""
                        // Events tagged with another container id belong to other cards and are
                        // dropped.
                        if (targetContainerId != containerId()) {
                            return
                        }
                        eventData?.apply {
                            safeCreate(this)?.apply {
                                val eventNameString = this.optString(EVENT_NAME)
                                when (eventNameString) {
                                    // A load-success event returns early, so it never counts
                                    // toward eventTriggerCount or reaches the handlers.
                                    LynxDialogEvent.STATUS_PAGE_LOAD_SUCCESS.eventName -> {
                                        hasLoadSuccess = true
                                        selfDestructionProcess?.cancel()
                                        return
                                    }
                                }
                                if (eventTriggerCount >= 4) {
                                    loadFailFallback()
                                }
                                if (eventTriggerCount > 0) {
                                    return
                                }
                                eventTriggerCount++
                                updateSp(this)

                                // An event name with no entry in eventHandlerMap is only persisted
                                // through updateSp and is not dispatched.
                                val lynxEvent = LynxDialogEvent.fromString(eventNameString)
                                if (eventHandlerMap.keys.contains(lynxEvent)) {
                                    eventHandlerMap[lynxEvent]?.invoke(this@CJPayLynxKeepDialog, this)
                                }
                            }
                        }
                    }
                }
            )
        }

        lynxComponent = component
    }

    companion object {
        const val EVENT_NAME = "cjpay_event_name"
        const val LYNX_CARD_COMMENT_EVENT = "cjpay_lynxcard_common_event"
        /**
         * Returns null without building anything when the scheme is empty. Otherwise, constructing
         * the dialog already starts loading and the countdown before it is shown.
         */
        fun showLynxDialog(
            scheme: String,
            activity: Activity,
            eventHandlerMap: Map<LynxDialogEvent, (Dialog, JSONObject) -> Unit>,
            initData: Map<String, Any>,
            updateSp: (JSONObject) -> Unit,
            fallBackClose: ((Dialog) -> Unit),
        ): Dialog? {
            if (scheme.isEmpty()) {
                return null
            }
            CJPayLynxKeepDialog(
                activity = activity,
                lynxScheme = scheme,
                eventHandlerMap = eventHandlerMap,
                initData = initData,
                updateSp = updateSp,
                fallBackClose = fallBackClose,
            ).apply {
                showSafely(activity)
                return this
            }
        }
    }

    /**
     * Stops the countdown and releases the Lynx component before the window closes, so no fallback
     * fires after dismissal.
     */
    override fun dismiss() {
        selfDestructionProcess?.cancel()
        lynxComponent?.release()
        super.dismiss()
    }
}
