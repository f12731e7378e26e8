/*
 * Wraps the list of redirect URIs for an OAuth2 setup and converts it to and from a BamValue
 * object under the single key redirect_uris.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class OpenapiOAuth2Configuration(
    val redirectUris: List<String>? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiOAuth2Configuration? {
            if (json == null) return null
            // Each list element goes through readString, and a missing key passes null to
            // readList.
            return OpenapiOAuth2Configuration(
                redirectUris = readList(json.fields["redirect_uris"]) { item -> readString(item) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "redirect_uris" to bamValueOrNull(redirectUris),
        )
    }
}
