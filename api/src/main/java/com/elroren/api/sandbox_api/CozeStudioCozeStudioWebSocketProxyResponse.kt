/*
 * Stands for an empty websocket proxy response: every instance serializes to an empty object, and
 * fromJson discards whatever fields its non-null input holds.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeStudioCozeStudioWebSocketProxyResponse() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeStudioCozeStudioWebSocketProxyResponse? {
            if (json == null) return null
            return CozeStudioCozeStudioWebSocketProxyResponse()
        }
    }
}
