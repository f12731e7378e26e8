/*
 * Holds one page of background task listing results and converts it to and from a BamValue object.
 * toJson writes each property under a snake_case key, and fromJson reads those same keys back, so
 * a key renamed on one side must be renamed on the other to round-trip. Each element of tasks is
 * decoded through readObject by BackgroundTaskTask.fromJson.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BackgroundTaskListTasksData(
    val tasks: List<BackgroundTaskTask>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
    val totalCount: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tasks" to bamValueOrNull(tasks),
        "next_cursor" to bamValueOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore),
        "total_count" to bamValueOrNull(totalCount),
    )

    companion object {
        // Returns null only for a null input; otherwise each field holds whatever the read helper
        // returns for its key.
        fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskListTasksData? {
            if (json == null) {
                return null
            }
            return BackgroundTaskListTasksData(
                tasks = readList(json.fields["tasks"], { variant -> readObject(variant, { BackgroundTaskTask.fromJson(it) }) }),
                nextCursor = readString(json.fields["next_cursor"]),
                hasMore = readBoolean(json.fields["has_more"]),
                totalCount = readString(json.fields["total_count"]),
            )
        }
    }
}
