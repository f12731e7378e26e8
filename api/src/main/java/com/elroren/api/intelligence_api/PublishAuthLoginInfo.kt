/*
 * Carries eight optional text fields to and from the Bam JSON value model. toJson writes each
 * property under a snake_case key, and the companion fromJson reads those same keys back, so both
 * lists must change together when a field is added or renamed.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublishAuthLoginInfo(
    val appId: String? = null,
    val responseType: String? = null,
    val authorizeUrl: String? = null,
    val scope: String? = null,
    val clientId: String? = null,
    val duration: String? = null,
    val aid: String? = null,
    val clientKey: String? = null
) : BamJsonSerializable {

    /**
     * These key strings are the wire names; a key spelled differently here than in fromJson would
     * not survive a round trip.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "app_id" to bamValueOrNull(appId),
            "response_type" to bamValueOrNull(responseType),
            "authorize_url" to bamValueOrNull(authorizeUrl),
            "scope" to bamValueOrNull(scope),
            "client_id" to bamValueOrNull(clientId),
            "duration" to bamValueOrNull(duration),
            "aid" to bamValueOrNull(aid),
            "client_key" to bamValueOrNull(clientKey)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublishAuthLoginInfo? {
            // A null object yields null rather than an instance with every field unset.
            if (json == null) return null
            return PublishAuthLoginInfo(
                appId = readString(json.fields["app_id"]),
                responseType = readString(json.fields["response_type"]),
                authorizeUrl = readString(json.fields["authorize_url"]),
                scope = readString(json.fields["scope"]),
                clientId = readString(json.fields["client_id"]),
                duration = readString(json.fields["duration"]),
                aid = readString(json.fields["aid"]),
                clientKey = readString(json.fields["client_key"])
            )
        }
    }

}
