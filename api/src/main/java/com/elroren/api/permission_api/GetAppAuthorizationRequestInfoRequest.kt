/*
 * Holds an authorization key and an environment value, written to and read from the keys
 * authorize_key and x-tt-env.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class GetAppAuthorizationRequestInfoRequest(
    val authorizeKey: String? = null,
    val xTtEnv: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The hyphenated x-tt-env key is not derived from the property name xTtEnv. fromJson reads
        // the same literal, so both strings must change together.
        return bamObject(
            "authorize_key" to bamValueOrNull(authorizeKey),
            "x-tt-env" to bamValueOrNull(xTtEnv)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetAppAuthorizationRequestInfoRequest? {
            // Returns null for a null object; a missing key instead leaves only that property
            // null.
            if (json == null) return null
            return GetAppAuthorizationRequestInfoRequest(
                authorizeKey = json.fields["authorize_key"].readString(),
                xTtEnv = json.fields["x-tt-env"].readString()
            )
        }
    }
}
