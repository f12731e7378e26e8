/*
 * Models an empty reply: toJson always writes an empty object, and fromJson returns a new instance
 * for any non-null input, ignoring its fields.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeCodingCozeCodingFileProxyResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingFileProxyResponse? =
            json?.let {
                CozeCodingCozeCodingFileProxyResponse()
            }
    }
}
