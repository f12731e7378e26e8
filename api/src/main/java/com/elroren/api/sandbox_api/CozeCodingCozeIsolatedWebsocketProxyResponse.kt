/*
 * Models a response with no fields: toJson always writes an empty object, and fromJson ignores the
 * content of its input, returning null only when the input itself is null.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeCodingCozeIsolatedWebsocketProxyResponse() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeIsolatedWebsocketProxyResponse? {
            if (json == null) return null
            return CozeCodingCozeIsolatedWebsocketProxyResponse()
        }
    }
}
