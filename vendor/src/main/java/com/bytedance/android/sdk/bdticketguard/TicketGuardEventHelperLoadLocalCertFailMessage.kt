/*
 * Builds a one-field JSON string that records whether public-key comparison was in use when
 * loading the local certificate failed.
 */
package com.bytedance.android.sdk.bdticketguard

import org.json.JSONObject

internal class TicketGuardEventHelperLoadLocalCertFailMessage(private val usePublicKeyCompare: Boolean) : () -> String {

    override fun invoke(): String {
        return JSONObject().apply {
            put("use_public_key_compare", usePublicKeyCompare)
        }.toString()
    }
}
