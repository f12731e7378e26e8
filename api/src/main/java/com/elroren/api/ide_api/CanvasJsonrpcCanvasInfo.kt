/*
 * Holds an optional canvas schema string and maps it to and from a BAM object under the key
 * canvas_schema.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/*
 * 表示画布相关信息
 */
data class CanvasJsonrpcCanvasInfo(
    val canvasSchema: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "canvas_schema" to bamValueOrNull(canvasSchema)
        )
    }

    companion object {
        /**
         * Returns null only when the input is null; a missing key still produces an instance
         * holding whatever readString gives for an absent field.
         */
        fun fromJson(json: BamValue.ObjectValue?): CanvasJsonrpcCanvasInfo? {
            if (json == null) return null
            return CanvasJsonrpcCanvasInfo(
                canvasSchema = json.fields["canvas_schema"].readString()
            )
        }
    }
}
