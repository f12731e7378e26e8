/*
 * Represents a voice token request with no fields. toJson always gives an empty object, and
 * fromJson returns a fresh instance for any non-null input and null otherwise.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DeveloperApiGetVoiceTokenRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        BamValue.ObjectValue(mapOf())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetVoiceTokenRequest? {
            if (json == null) return null
            return DeveloperApiGetVoiceTokenRequest(
            )
        }
    }
}
