/*
 * Maps trace metadata to and from a BamValue object whose snake_case keys match the three
 * properties, all of which default to null. toJson and fromJson use the same three keys, so
 * renaming a key means changing both.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class EventTraceInfo(
    val traceId: String? = null,
    val logId: String? = null,
    val traceCarrier: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "trace_id" to bamValueOrNull(traceId),
        "log_id" to bamValueOrNull(logId),
        "trace_carrier" to bamValueOrNull(traceCarrier),
    )

    companion object {
        // Returns null only for a null input; an object with none of the keys still gives an
        // instance whose properties are all null.
        fun fromJson(json: BamValue.ObjectValue?): EventTraceInfo? = if (json == null) null else EventTraceInfo(
            traceId = readString(json.fields["trace_id"]),
            logId = readString(json.fields["log_id"]),
            traceCarrier = readJsonObject(json.fields["trace_carrier"]),
        )
    }
}
