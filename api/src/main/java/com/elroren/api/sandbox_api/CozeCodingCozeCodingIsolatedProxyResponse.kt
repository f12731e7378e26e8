/*
 * Response type with no fields: toJson always writes an empty object, and fromJson returns a new
 * instance for any non-null object, ignoring its contents.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeCodingCozeCodingIsolatedProxyResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingIsolatedProxyResponse? {
            json ?: return null
            return CozeCodingCozeCodingIsolatedProxyResponse()
        }
    }
}
