/*
 * Shows a full-screen, titleless dialog that hosts a Lynx card built by the H5 service and turns
 * the card's events into calls on a Callback. During construction, the window is set up, the card
 * is created with initData wrapped under cj_initial_props, its view fills the root layout, and a
 * subscriber is registered on the common event channel. Events from other containers are ignored.
 * on_confirm and on_cancel_and_leave call the callback and then dismiss the dialog, while
 * status_page_load_success only sets a flag. Once the card reports load success, the dialog can no
 * longer be cancelled.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import com.android.ttcjpaysdk.base.ktextension.dismissSafely
import com.android.ttcjpaysdk.base.ktextension.safeCreate
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.ktextension.showSafely
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJExternalEventCenterCallback
import com.android.ttcjpaysdk.base.service.ICJExternalLynxCardCallback
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import org.json.JSONObject

/**
 * 全屏展示Lynx容器的dialog
 */
class CJPayLynxFullScreenDialog(
    private val activity: Activity,
    themeResId: Int = R.style.CJ_Pay_Full_Dialog_Fragment_Style,
    private val lynxScheme: String,
    private val initData: Map<String, Any?>,
    private val callback: Callback? = null,
    ) : Dialog(activity, themeResId) {

    companion object {
        const val LYNX_CARD_COMMENT_EVENT = "cjpay_lynxcard_common_event"
        const val EVENT_NAME = "cjpay_event_name"

        /**
         * An empty scheme returns without creating anything; otherwise the dialog uses the default
         * full-screen theme and is shown through showSafely.
         */
        fun showDialog(activity: Activity, scheme: String, initData: Map<String, Any?>, callback: Callback? = null) {
            if (scheme.isEmpty()) return
            CJPayLynxFullScreenDialog(activity, lynxScheme = scheme, initData = initData, callback = callback).showSafely(activity)
        }
    }

    enum class LynxEvent(val eventName: String) {
        ON_CONFIRM("on_confirm"),
        STATUS_PAGE_LOAD_SUCCESS("status_page_load_success"),
        ON_CANCEL_AND_LEAVE("on_cancel_and_leave"),
        ON_CANCEL("on_cancel");

        companion object {
            /**
             * first throws NoSuchElementException when no constant has a matching eventName, so an
             * unknown name such as "foo" raises rather than returning null.
             */
            fun fromString(value: String): LynxEvent {
                return values().first { it.eventName == value }
            }
        }
    }

    private var eventTriggerCount = 0

    /**
     * Becomes true only when the card sends status_page_load_success.
     */
    private var hasLoadSuccess = false

    /**
     * Parent of the Lynx view; it is looked up in init before setUpLynxView needs it.
     */
    private var rootLayout: LinearLayout? = null

    interface Callback {
        fun onCancel(data: Map<String, Any?>?)
        fun onConfirm(data: Map<String, Any?>?)
    }

    /**
     * requestWindowFeature must come before setContentView, because Android rejects feature
     * requests once content exists; setUpLynxView must come after rootLayout is assigned.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.apply {
            CJPayImmersedStatusBarUtils.setWindowStatusBarLightModeCompatLollipop(this, true)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes = lp
        }
        val dialogView = LayoutInflater.from(context).inflate(R.layout.cj_pay_lynx_dialog_layout, null)
        setContentView(dialogView)
        rootLayout = dialogView.findViewById(R.id.cj_pay_lynx_dialog_root_layout)
        setUpLynxView()
        setCancelable(true)
    }

    private fun setUpLynxView() {
        val h5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
        // If the service is absent or returns null, no view or subscriber is added, and the dialog
        // shows an empty layout.
        h5Service?.createLynxComponent(
            context,
            lynxScheme,
            lynxCardInitDataWrapUp(JSONObject(initData)),
            object : ICJExternalLynxCardCallback {
                override fun onLoadSuccess(lynxView: View) {
                    // After the card loads, back presses and outside taps stop closing the dialog,
                    // so closing depends on the card's events.
                    setCancelable(false)
                }

                override fun onFirstScreen(lynxView: View) {
                }

                override fun onLoadFailed(lynxView: View, errMsg: String?) {
                }

                override fun onPageStart(lynxView: View, url: String?) {
                }

                override fun onReceivedError(lynxView: View, info: String?) {
                }

                override fun onRuntimeReady(lynxView: View) {
                }

                override fun onTemplateLoaded(lynxView: View?, isOffline: Boolean) {
                }

                // Only this callback and onLoadSuccess act; the others are empty.
                override fun onFallback() {
                    loadFailFallback()
                }
            })?.let { lynxCardService ->

            (lynxCardService.getCJLynxView() as View).let {
                // layoutParams is adjusted after addView because addView supplies default params;
                // if they are null, the size is left alone.
                rootLayout?.addView(it)
                it.layoutParams?.apply {
                    this.width = ViewGroup.LayoutParams.MATCH_PARENT
                    this.height = ViewGroup.LayoutParams.MATCH_PARENT
                    it.layoutParams = this@apply
                }
            }
            // The subscription is keyed by this card's container id and the current time.
            lynxCardService.registerSubscriber(
                lynxCardService.containerId(),
                System.currentTimeMillis(),
                LYNX_CARD_COMMENT_EVENT,
                object : ICJExternalEventCenterCallback {
                override fun onReceiveEvent(eventName: String, param: Map<String, Any?>?) {
                    val containerId = param?.get("container_id") as? String ?: ""
                    // Events on the shared channel carry a container_id, and only those from this
                    // card's container pass.
                    if (containerId != lynxCardService.containerId()) {
                        return
                    }
                    // The name is read from a JSON copy of param; on_cancel and any unlisted name
                    // fall through without action.
                    param?.safeCreate()?.optString(EVENT_NAME)?.apply {
                        when (this) {
                            LynxEvent.ON_CONFIRM.eventName -> {
                                // The callback gets the whole param map, including container_id
                                // and cjpay_event_name, before the dialog closes.
                                callback?.onConfirm(param)
                                dismissSafely()
                            }
                            LynxEvent.ON_CANCEL_AND_LEAVE.eventName -> {
                                callback?.onCancel(param)
                                dismissSafely()
                            }
                            LynxEvent.STATUS_PAGE_LOAD_SUCCESS.eventName -> {
                                hasLoadSuccess = true
                            }
                        }
                    }
                }
            })
        }    }

    /**
     * For example, {"a":1} becomes {"cj_initial_props": {"cj_data": {"a":1}, "cj_sdk_version":
     * getRealVersion(), "cj_version": 1}}, where the inner value is a JSONObject rather than a
     * Map.
     */
    fun lynxCardInitDataWrapUp(initData: JSONObject?): Map<String, Any> {
        //组装成 {"cj_initial_props":{"cj_data": {xxx}, "cj_sdk_version": "xx", "cj_version": 1}}
        val sdkInitParams = JSONObject().apply {
            safePut("cj_data", initData)
            safePut("cj_sdk_version", CJPayBasicUtils.getRealVersion())
            safePut("cj_version", 1)
        }
        return mapOf(
            "cj_initial_props" to sdkInitParams
        )
    }

    private fun loadFailFallback() {
    }
}
