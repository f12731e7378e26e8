/*
 * Carries the jwt_token string from an ASR token reply and maps it to and from a BamValue object
 * under that key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceGetASRTokenResponseData(
    val jwtToken: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jwt_token" to bamValueOrNull(this.jwtToken),
    )

    companion object {
        // A null object yields null; otherwise a new instance is built even if jwt_token is
        // absent.
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetASRTokenResponseData? {
            if (json == null) return null
            return ResourceGetASRTokenResponseData(
                jwtToken = readString(json.fields["jwt_token"]),
            )
        }
    }
}
