/*
 * Holds the parameters of a canvas source-code request, an optional list of node ids and a flag
 * for full canvas code, and maps them to and from a BAM object with snake_case keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

data class CanvasJsonrpcGetCanvasSourceCodeParams(
    val nodeIds: List<String>? = null,
    val needFullCanvasCode: Boolean? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "node_ids" to bamValueOrNull(nodeIds),
            "need_full_canvas_code" to bamValueOrNull(needFullCanvasCode)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CanvasJsonrpcGetCanvasSourceCodeParams? {
            if (json == null) return null
            // Only a null input returns null; node_ids is read with readList, applying readString
            // to each element, and need_full_canvas_code is read through readBoolean.
            return CanvasJsonrpcGetCanvasSourceCodeParams(
                nodeIds = json.fields["node_ids"].readList { ele -> ele.readString() },
                needFullCanvasCode = json.fields["need_full_canvas_code"].readBoolean()
            )
        }
    }
}
