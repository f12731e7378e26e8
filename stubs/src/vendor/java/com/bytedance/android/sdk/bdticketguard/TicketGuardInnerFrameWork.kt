// Stand-in for the ticket-guard SDK's framework holder (TicketGuardInnerFrameWork): keeps the one manager the SDK
// was started with and hands out its application context; log() writes through the SDK's logger.
package com.bytedance.android.sdk.bdticketguard

import android.content.Context

object TicketGuardInnerFrameWork {
    @Volatile
    @get:JvmName("currentManager")
    var manager: TicketGuardManager? = null

    fun getManager(): TicketGuardManager? = manager

    val applicationContext: Context?
        get() = manager?.ticketGuardInitParam?.applicationContext

    fun log(msg: String) {
        TGLog.d("TicketGuardInnerFrameWork", msg)
    }
}
