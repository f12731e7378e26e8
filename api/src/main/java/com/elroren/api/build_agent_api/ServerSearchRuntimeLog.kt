/*
 * Carries a runtime-log search request and converts it between Bam JSON objects and Kotlin
 * properties. The four numeric fields (history id, start and end time, limit) are held as Strings,
 * read with readInt64 and written with bamInt64NumberOrNull, while cursor and query stay plain
 * strings.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ServerSearchRuntimeLog(
    val deployHistoryId: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val limit: String? = null,
    val cursor: String? = null,
    val query: String? = null
) : BamJsonSerializable {

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerSearchRuntimeLog? {
            if (json == null) return null
            // The arguments are positional, so their order must match the constructor:
            // deploy_history_id, start_time, end_time, limit, cursor, query.
            return ServerSearchRuntimeLog(
                readInt64(json.fields["deploy_history_id"]),
                readInt64(json.fields["start_time"]),
                readInt64(json.fields["end_time"]),
                readInt64(json.fields["limit"]),
                readString(json.fields["cursor"]),
                readString(json.fields["query"])
            )
        }
    }

    /**
     * Uses the same keys as fromJson, so output from here can be parsed back by it.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "deploy_history_id" to bamInt64NumberOrNull(deployHistoryId),
        "start_time" to bamInt64NumberOrNull(startTime),
        "end_time" to bamInt64NumberOrNull(endTime),
        "limit" to bamInt64NumberOrNull(limit),
        "cursor" to bamValueOrNull(cursor),
        "query" to bamValueOrNull(query)
    )
}
