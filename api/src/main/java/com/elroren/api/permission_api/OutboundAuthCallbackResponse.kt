/*
 * Represents an empty callback response: toJson always emits an object with no fields.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class OutboundAuthCallbackResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OutboundAuthCallbackResponse? {
            // Any non-null object yields a new instance, whatever its keys; null stays null.
            if (json == null) return null
            return OutboundAuthCallbackResponse()
        }
    }
}
