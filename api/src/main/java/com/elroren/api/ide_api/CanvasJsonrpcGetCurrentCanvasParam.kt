/*
 * Params object for a get-current-canvas request that carries no data: it always writes an empty
 * object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CanvasJsonrpcGetCurrentCanvasParam : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // Any non-null input, whatever its fields, becomes a new instance.
        fun fromJson(json: BamValue.ObjectValue?): CanvasJsonrpcGetCurrentCanvasParam? = json?.let { CanvasJsonrpcGetCurrentCanvasParam() }
    }
}
