/*
 * Ping request with no fields: toJson always writes an empty object, and fromJson ignores what the
 * object holds.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class MethodStructPingRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MethodStructPingRequest? {
            // Only a null argument gives null.
            if (json == null) return null
            return MethodStructPingRequest(
            )
        }

    }
}
