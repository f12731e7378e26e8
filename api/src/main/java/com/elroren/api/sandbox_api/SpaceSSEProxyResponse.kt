/*
 * Carries no data: toJson always returns an object with no fields, and fromJson ignores the
 * fields, returning null only for a null input.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class SpaceSSEProxyResponse() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceSSEProxyResponse? {
            if (json == null) return null
            return SpaceSSEProxyResponse()
        }
    }
}
