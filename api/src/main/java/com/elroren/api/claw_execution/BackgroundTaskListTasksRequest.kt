/*
 * Carries the filter and paging inputs for a background task listing call and maps them to and
 * from a BamValue object. The properties map to the keys session_id, source_types, statuses,
 * cursor and limit, and toJson and fromJson must keep the same key strings. List elements are
 * decoded one variant at a time by BackgroundTaskTaskSourceType.fromJson and
 * BackgroundTaskTaskStatus.fromJson.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class BackgroundTaskListTasksRequest(
    val sessionId: String? = null,
    val sourceTypes: List<BackgroundTaskTaskSourceType>? = null,
    val statuses: List<BackgroundTaskTaskStatus>? = null,
    val cursor: String? = null,
    val limit: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamValueOrNull(sessionId),
        "source_types" to bamValueOrNull(sourceTypes),
        "statuses" to bamValueOrNull(statuses),
        "cursor" to bamValueOrNull(cursor),
        "limit" to bamValueOrNull(limit),
    )

    companion object {
        // A null object yields null rather than a request with every field unset; any non-null
        // object yields a request, with each field set from its reader's result.
        fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskListTasksRequest? {
            if (json == null) {
                return null
            }
            return BackgroundTaskListTasksRequest(
                sessionId = readString(json.fields["session_id"]),
                sourceTypes = readList(json.fields["source_types"], { variant -> BackgroundTaskTaskSourceType.fromJson(variant) }),
                statuses = readList(json.fields["statuses"], { variant -> BackgroundTaskTaskStatus.fromJson(variant) }),
                cursor = readString(json.fields["cursor"]),
                limit = readDouble(json.fields["limit"]),
            )
        }
    }
}
