/*
 * Holds the optional settings of an API-key auth update and maps them to and from the library's
 * JSON object, using the same snake_case keys in both directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class OpenapiApiKeyAuthInfoForUpdate(
    val allowedDomains: List<String>? = null,
    val credentialTips: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "allowed_domains" to bamValueOrNull(allowedDomains),
        "credential_tips" to bamValueOrNull(credentialTips),
    )

    companion object {
        // A null object yields null; otherwise readList's callback reads each list element as a
        // string.
        fun fromJson(json: ObjectValue?): OpenapiApiKeyAuthInfoForUpdate? = json?.let { json ->
            OpenapiApiKeyAuthInfoForUpdate(
                allowedDomains = readList(json.fields["allowed_domains"]) { value -> readString(value) },
                credentialTips = readString(json.fields["credential_tips"]),
            )
        }
    }
}
