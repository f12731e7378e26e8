/*
 * Describes a query for the items of one task: a task id, optional item ids and a time window. Ids
 * travel as plain strings, while the two time bounds are Strings in Kotlin but pass through the
 * int64 helpers in both toJson and fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

public data class LttGetTaskItemListRequest(
    public val taskId: String? = null,
    public val itemIds: List<String>? = null,
    public val startTime: String? = null,
    public val endTime: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "item_ids" to bamValueOrNull(itemIds),
        "start_time" to bamInt64NumberOrNull(startTime),
        "end_time" to bamInt64NumberOrNull(endTime),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): LttGetTaskItemListRequest? {
            if (json == null) return null
            return LttGetTaskItemListRequest(
                taskId = readString(json.`fields`["task_id"]),
                itemIds = readList(json.`fields`["item_ids"]) { readString(it) },
                startTime = readInt64(json.`fields`["start_time"]),
                endTime = readInt64(json.`fields`["end_time"]),
            )
        }
    }
}
