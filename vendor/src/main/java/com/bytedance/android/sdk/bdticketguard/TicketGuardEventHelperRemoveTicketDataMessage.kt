/*
 * Builds a JSON string on demand that holds the ticket of the given TicketDataBean, passed through
 * mask().
 */
package com.bytedance.android.sdk.bdticketguard

import org.json.JSONObject

internal class TicketGuardEventHelperRemoveTicketDataMessage(private val ticketDataBean: TicketDataBean) : () -> String {

    override fun invoke(): String {
        return JSONObject().apply {
            put("ticket", ticketDataBean.ticket.mask())
        }.toString()
    }
}
