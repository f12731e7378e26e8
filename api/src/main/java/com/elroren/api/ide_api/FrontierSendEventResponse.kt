/*
 * Represents a send-event reply that has no fields. It serializes to an empty object, and fromJson
 * ignores the content, returning null only for null input.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class FrontierSendEventResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FrontierSendEventResponse? {
            if (json == null) {
                return null
            }
            return FrontierSendEventResponse()
        }
    }
}
