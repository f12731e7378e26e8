/*
 * Holds five optional filters for listing tasks (session, source types, statuses, cursor, limit)
 * and converts them to and from a BamValue.ObjectValue under snake_case keys. toJson and fromJson
 * must use the same key strings, or a value written by one is dropped by the other. Source types
 * and statuses are decoded element by element through their own fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every field defaults to null, so an empty constructor call is a valid request.
 */
data class BackgroundTaskListTasksRequest(
    val sessionId: String? = null,
    val sourceTypes: List<BackgroundTaskTaskSourceType>? = null,
    val statuses: List<BackgroundTaskTaskStatus>? = null,
    val cursor: String? = null,
    val limit: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "session_id" to bamValueOrNull(sessionId),
            "source_types" to bamValueOrNull(sourceTypes),
            "statuses" to bamValueOrNull(statuses),
            "cursor" to bamValueOrNull(cursor),
            "limit" to bamValueOrNull(limit),
        )
    }
    companion object {
        /**
         * Returns null only when the whole object is null; otherwise each field is read separately
         * through its own key.
         */
        fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskListTasksRequest? {
            if (json == null) {
                return null
            }
            // limit is read as a Double, not an Int.
            return BackgroundTaskListTasksRequest(
                sessionId = json.fields["session_id"].readString(),
                sourceTypes = json.fields["source_types"].readList { value ->
                    BackgroundTaskTaskSourceType.fromJson(value)
                },
                statuses = json.fields["statuses"].readList { value ->
                    BackgroundTaskTaskStatus.fromJson(value)
                },
                cursor = json.fields["cursor"].readString(),
                limit = json.fields["limit"].readDouble(),
            )
        }
    }
}
