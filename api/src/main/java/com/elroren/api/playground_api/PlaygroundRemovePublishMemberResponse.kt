/*
 * Represents a response with no payload. toJson always emits an empty object, and fromJson ignores
 * any fields, returning a new instance for a non-null object or null for null input.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PlaygroundRemovePublishMemberResponse() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundRemovePublishMemberResponse? {
            if (json == null) return null
            return PlaygroundRemovePublishMemberResponse()
        }
    }
}
