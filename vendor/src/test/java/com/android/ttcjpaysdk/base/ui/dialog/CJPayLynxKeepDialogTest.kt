/*
 * Both tests register a stub H5 service whose components all report the container id keep. The
 * first keeps every subscriber in the order made and drives only the first dialog's, sending load
 * success, confirm and cancel, before advancing the main looper by the 3 s wait. The second keeps
 * no subscriber, so its card never reports loading, cancels the dialog at once and advances the
 * same wait. In both, the log list records in order which of the caller's callbacks the dialogs
 * called.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJExternalEventCenterCallback
import com.android.ttcjpaysdk.base.service.ICJExternalLynxCardCallback
import com.android.ttcjpaysdk.base.service.ICJLynxComponent
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The Lynx retain dialog shown when leaving a payment: only the card's first choice is kept and handled, and a card
 * that has not loaded after the wait (3 s by default) falls back to the caller's close; a loaded one does not.
 */
@RunWith(RobolectricTestRunner::class)
class CJPayLynxKeepDialogTest {
    @Test
    fun handlesTheFirstChoiceAndFallsBackWhenTheCardNeverLoads() {
        // Filled in registration order, so index 0 is the first subscriber made, which comes from
        // dialog a, shown first.
        val subscribers = mutableListOf<ICJExternalEventCenterCallback>()
        CJPayServiceManager.getInstance().registerIService(ICJPayH5Service::class.java, object : ICJPayH5Service {
            override fun openH5ForWXPay(activity: Activity?, data: JSONObject, hostInfo: JSONObject?) {}
            override fun createLynxComponent(context: Context, schema: String, initData: Map<String, Any>,
                                             callback: ICJExternalLynxCardCallback) = object : ICJLynxComponent {
                override fun getCJLynxView() = View(context)
                override fun containerId() = "keep"
                override fun registerSubscriber(containerId: String, timestamp: Long, eventName: String,
                                                callback: ICJExternalEventCenterCallback) { subscribers += callback }
                override fun release() {}
            }
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val log = mutableListOf<String>()
        // Arguments as used here: scheme, activity, an ON_CONFIRM handler, an empty map, a
        // callback that logs the cjpay_event_name of the JSON it gets, and the fallback close;
        // each entry is tagged with the dialog's name.
        fun show(name: String) = CJPayLynxKeepDialog.showLynxDialog("lynx://keep", activity,
            mapOf(LynxDialogEvent.ON_CONFIRM to { _, _ -> log += "$name confirm" }), emptyMap(),
            { log += "$name sp ${it.optString("cjpay_event_name")}" }, { log += "$name fallback" })
        fun send(index: Int, event: String) =
            subscribers[index].onReceiveEvent("e", mapOf("container_id" to "keep", "cjpay_event_name" to event))

        show("a")
        show("b")
        // Marks a's card as loaded, so a's wait ends with no fallback; b never receives this event
        // and falls back after 3 s.
        send(0, "status_page_load_success")
        // on_confirm is a's first choice: it is logged by the JSON callback and then by the
        // ON_CONFIRM handler, and the on_cancel sent next adds nothing to the log.
        send(0, "on_confirm")
        send(0, "on_cancel")
        // 3,000 ms reaches the default wait; only b, whose card never loaded, calls its fallback,
        // giving the third log entry.
        ShadowLooper.idleMainLooper(3_000, TimeUnit.MILLISECONDS)
        assertEquals(listOf("a sp on_confirm", "a confirm", "b fallback"), log)
    }

    @Test
    fun aDialogTheUserCancelsBeforeTheCardLoadsDoesNotFallBackLater() {
        CJPayServiceManager.getInstance().registerIService(ICJPayH5Service::class.java, object : ICJPayH5Service {
            override fun openH5ForWXPay(activity: Activity?, data: JSONObject, hostInfo: JSONObject?) {}
            override fun createLynxComponent(context: Context, schema: String, initData: Map<String, Any>,
                                             callback: ICJExternalLynxCardCallback) = object : ICJLynxComponent {
                override fun getCJLynxView() = View(context)
                override fun containerId() = "keep"
                override fun registerSubscriber(containerId: String, timestamp: Long, eventName: String,
                                                callback: ICJExternalEventCenterCallback) {}
                override fun release() {}
            }
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val log = mutableListOf<String>()
        // showLynxDialog returns the dialog here, and the test needs it to cancel it.
        val dialog = CJPayLynxKeepDialog.showLynxDialog("lynx://keep", activity, emptyMap(), emptyMap(), {},
            { log += "fallback" })!!

        // Cancelling before the card loads must call off the pending fallback: after the full 3 s
        // wait the log is still empty.
        dialog.cancel()
        ShadowLooper.idleMainLooper(3_000, TimeUnit.MILLISECONDS)
        assertEquals(emptyList<String>(), log)
    }
}
