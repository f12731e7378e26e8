/*
 * Proxy reply with no fields: toJson always writes an empty object, and fromJson ignores the
 * object's contents, returning a new instance unless given null.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeCodingCozeCodingProxyResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingProxyResponse? {
            if (json == null) return null
            return CozeCodingCozeCodingProxyResponse()
        }
    }
}
