/*
 * Models a request with no fields: toJson always yields an empty object, and fromJson returns a
 * new instance for any non-null object and ignores its contents.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeClawGatewayVideoGetVideoConfigRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoGetVideoConfigRequest? {
            if (json == null) return null
            return CozeClawGatewayVideoGetVideoConfigRequest()
        }
    }
}
