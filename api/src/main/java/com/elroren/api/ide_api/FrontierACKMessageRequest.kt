/*
 * Holds an optional list of FrontierTraceInfo entries, which toJson writes and fromJson reads
 * under the capitalized key TraceInfo, decoding each element through FrontierTraceInfo.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class FrontierACKMessageRequest(
    val traceInfo: List<FrontierTraceInfo>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "TraceInfo" to bamValueOrNull(this.traceInfo)
        )
    }

    companion object {
        /**
         * The key read here must match the one written in toJson, or a round trip loses the list.
         */
        fun fromJson(json: BamValue.ObjectValue?): FrontierACKMessageRequest? {
            if (json == null) return null
            return FrontierACKMessageRequest(
                traceInfo = json.fields["TraceInfo"].readList { item -> item.readObject { FrontierTraceInfo.fromJson(it) } }
            )
        }
    }
}
