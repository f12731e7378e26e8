/*
 * Holds the token, token type and expiry of a feel-good auth result, and converts it to and from a
 * BamValue object. toJson and fromJson use the same snake_case keys, so a round trip keeps all
 * three fields.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiFeelGoodAuthData(
    val token: String? = null,
    val tokenType: String? = null,
    val expiresIn: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "token" to bamValueOrNull(token),
            "token_type" to bamValueOrNull(tokenType),
            "expires_in" to bamValueOrNull(expiresIn)
        )
    }

    companion object {
        /**
         * A null object yields null rather than an empty instance. Otherwise each of the three
         * keys is read on its own with readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiFeelGoodAuthData? {
            if (json == null) return null
            return DeveloperApiFeelGoodAuthData(
                token = readString(json.fields["token"]),
                tokenType = readString(json.fields["token_type"]),
                expiresIn = readString(json.fields["expires_in"])
            )
        }
    }
}
