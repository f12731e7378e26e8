/*
 * Maps an OAuth config holding a single auth_url string to and from a BamValue object, in the same
 * way as the other API records.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ApiIntegrationOauthConfig(
    val authUrl: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("auth_url" to authUrl.bamValueOrNull())
    }

    companion object {
        /**
         * Returns null for a null object, and a missing auth_url key leaves authUrl null.
         */
        fun fromJson(json: BamValue.ObjectValue?): ApiIntegrationOauthConfig? {
            if (json == null) return null
            return ApiIntegrationOauthConfig(authUrl = json.fields["auth_url"].readString())
        }
    }
}
