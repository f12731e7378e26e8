/*
 * Builds a JSON string on demand that holds the client certificate under client_cert, stored as
 * given without mask().
 */
package com.bytedance.android.sdk.bdticketguard

import org.json.JSONObject

internal class TicketGuardEventHelperUpdateLocalCertMessage(private val clientCert: String) : () -> String {

    override fun invoke(): String {
        return JSONObject().apply {
            put("client_cert", clientCert)
        }.toString()
    }
}
