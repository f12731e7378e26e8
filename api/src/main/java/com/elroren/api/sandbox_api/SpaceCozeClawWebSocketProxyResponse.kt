/*
 * Stands for an empty reply: toJson always yields an object with no fields, and fromJson ignores
 * whatever a non-null object contains.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class SpaceCozeClawWebSocketProxyResponse : BamJsonSerializable {
    constructor()

    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawWebSocketProxyResponse? {
            return json?.let {
                SpaceCozeClawWebSocketProxyResponse()
            }
        }
    }
}
