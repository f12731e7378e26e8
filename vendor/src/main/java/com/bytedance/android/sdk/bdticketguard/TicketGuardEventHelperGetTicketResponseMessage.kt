/*
 * Builds a JSON string on demand that holds the ticket and its ts_sign, each passed through mask()
 * before it is stored.
 */
package com.bytedance.android.sdk.bdticketguard

import org.json.JSONObject

internal class TicketGuardEventHelperGetTicketResponseMessage(private val ticket: String, private val tsSign: String) : () -> String {

    override fun invoke(): String {
        return JSONObject().apply {
            put("ticket", ticket.mask())
            put("ts_sign", tsSign.mask())
        }.toString()
    }
}
