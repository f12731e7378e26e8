/*
 * Builds a JSON string on demand that holds the client certificate, passed through mask(), under
 * client_cert.
 */
package com.bytedance.android.sdk.bdticketguard

import org.json.JSONObject

internal class TicketGuardEventHelperLoadLocalCertSuccessMessage(private val clientCert: String) : () -> String {

    override fun invoke(): String {
        return JSONObject().apply {
            put("client_cert", clientCert.mask())
        }.toString()
    }
}
