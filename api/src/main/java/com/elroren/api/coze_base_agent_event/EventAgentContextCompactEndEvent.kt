/*
 * Converts the end-of-context-compaction event to and from a BAM object, keeping a start
 * identifier, a summary and an error flag under the snake_case keys context_compact_start_id,
 * summary and is_error.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class EventAgentContextCompactEndEvent(
    val contextCompactStartId: String? = null,
    val summary: String? = null,
    val isError: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "context_compact_start_id" to bamValueOrNull(contextCompactStartId),
        "summary" to bamValueOrNull(summary),
        "is_error" to bamValueOrNull(isError)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventAgentContextCompactEndEvent? {
            if (json == null) return null
            // Arguments are positional; the first two are both Strings, so swapping their reads
            // would silently exchange identifier and summary.
            return EventAgentContextCompactEndEvent(
                readString(json.fields["context_compact_start_id"]),
                readString(json.fields["summary"]),
                readBoolean(json.fields["is_error"])
            )
        }
    }
}
