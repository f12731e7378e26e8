/*
 * Holds three optional source-code strings for a canvas (state, node and graph code) and maps them
 * to and from a BAM object with snake_case keys. The key strings in toJson and fromJson must match
 * for a value to round-trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/*
 * 表示画布相关代码(stateCode,nodeCode,graphCode)
 */
data class CanvasJsonrpcCanvasSourceCodeInfo(
    val stateCode: String? = null,
    val nodeCode: String? = null,
    val graphCode: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "state_code" to bamValueOrNull(stateCode),
            "node_code" to bamValueOrNull(nodeCode),
            "graph_code" to bamValueOrNull(graphCode)
        )
    }

    companion object {
        /**
         * A null input gives null; each field is read on its own, so a partial object still builds
         * an instance.
         */
        fun fromJson(json: BamValue.ObjectValue?): CanvasJsonrpcCanvasSourceCodeInfo? {
            if (json == null) return null
            return CanvasJsonrpcCanvasSourceCodeInfo(
                stateCode = json.fields["state_code"].readString(),
                nodeCode = json.fields["node_code"].readString(),
                graphCode = json.fields["graph_code"].readString()
            )
        }
    }
}
