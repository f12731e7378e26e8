/*
 * Holds the payload of a task-item-list reply: one list of CommonTaskItem entries under the
 * task_items key. Each element is read as an object and built by CommonTaskItem.fromJson, and
 * toJson hands the whole list to bamValueOrNull.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class LttGetTaskItemListData(
    public val taskItems: List<CommonTaskItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_items" to bamValueOrNull(taskItems),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): LttGetTaskItemListData? {
            if (json == null) return null
            return LttGetTaskItemListData(
                taskItems = readList(json.`fields`["task_items"]) { readObject(it) { CommonTaskItem.fromJson(it) } },
            )
        }
    }
}
