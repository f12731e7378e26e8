/*
 * Holds an event name and payload until it receives the boot-finished notification. It then passes
 * both to TicketGuardEventHelper.onEvent through TGThreadUtils.submitIo, and the payload object is
 * sent exactly as it stands at that moment.
 */
package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.init.TicketGuardBootFinishManager
import com.bytedance.android.sdk.bdticketguard.utils.TGThreadUtils

import org.json.JSONObject

class TicketGuardEventHelperRemoteErrorBootFinishListener(
    private val eventName: String,
    private val eventParam: JSONObject
) : TicketGuardBootFinishManager.TicketGuardBootFinishListener {
    override fun onBootFinish() {
        TGThreadUtils.submitIo {
            TicketGuardEventHelper.onEvent(eventName, eventParam)
        }
    }
}
