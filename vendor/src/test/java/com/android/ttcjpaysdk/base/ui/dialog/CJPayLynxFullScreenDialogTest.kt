/*
 * Registers a stub H5 service whose Lynx component keeps the init data it was built with and the
 * last event subscriber handed to it, then opens the dialog twice through showDialog: once with an
 * empty scheme, once with a real scheme, data and a callback. Events are then fed straight into
 * the kept subscriber, so the test plays the card's part without any Lynx runtime. The service has
 * to be registered before showDialog, because props and the subscriber are only filled once the
 * dialog has asked that service for a component.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJExternalEventCenterCallback
import com.android.ttcjpaysdk.base.service.ICJExternalLynxCardCallback
import com.android.ttcjpaysdk.base.service.ICJLynxComponent
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * A full-screen Lynx page: its card gets the caller's data as initial props, and only its own container's confirm
 * or leave event answers the caller and closes it; an empty scheme opens nothing.
 */
@RunWith(RobolectricTestRunner::class)
class CJPayLynxFullScreenDialogTest {
    @Test
    fun answersOnlyItsOwnCardsConfirmAndCloses() {
        // Set by registerSubscriber; the test later calls it as if the card had sent an event.
        var events: ICJExternalEventCenterCallback? = null
        var props: Map<String, Any>? = null
        CJPayServiceManager.getInstance().registerIService(ICJPayH5Service::class.java, object : ICJPayH5Service {
            override fun openH5ForWXPay(activity: Activity?, data: JSONObject, hostInfo: JSONObject?) {}
            override fun createLynxComponent(context: Context, schema: String, initData: Map<String, Any>,
                                             callback: ICJExternalLynxCardCallback) = object : ICJLynxComponent {
                override fun getCJLynxView() = View(context)
                // The id each event's container_id is compared against: events that name card1
                // belong to this dialog.
                override fun containerId() = "card1"
                override fun registerSubscriber(containerId: String, timestamp: Long, eventName: String,
                                                callback: ICJExternalEventCenterCallback) { events = callback }
                override fun release() {}
            }.also { props = initData }
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        CJPayLynxFullScreenDialog.showDialog(activity, "", emptyMap())
        // An empty scheme must leave no dialog at all, so the latest dialog Robolectric has seen
        // is still null.
        assertNull(ShadowDialog.getLatestDialog())

        val answers = mutableListOf<String>()
        CJPayLynxFullScreenDialog.showDialog(activity, "lynx://page", mapOf("order" to "o1"), object : CJPayLynxFullScreenDialog.Callback {
            override fun onCancel(data: Map<String, Any?>?) { answers += "cancel" }
            override fun onConfirm(data: Map<String, Any?>?) { answers += "confirm ${data?.get("container_id")}" }
        })
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        // The caller's map arrives nested: initData's cj_initial_props is a JSONObject whose
        // cj_data object holds the caller's entries, here order set to o1.
        assertEquals("o1", (props!!["cj_initial_props"] as JSONObject).getJSONObject("cj_data").getString("order"))
        // An on_confirm from card2, not this dialog's card1, must be ignored: the callback gets
        // nothing and the dialog stays open.
        events!!.onReceiveEvent("e", mapOf("container_id" to "card2", "cjpay_event_name" to "on_confirm"))
        assertTrue(dialog.isShowing)
        // The matching event reaches onConfirm with the event map as its data, so container_id
        // reads card1, and the dialog is dismissed after exactly one answer.
        events!!.onReceiveEvent("e", mapOf("container_id" to "card1", "cjpay_event_name" to "on_confirm"))
        assertEquals(listOf("confirm card1"), answers)
        assertFalse(dialog.isShowing)
    }
}
