/*
 * Holds one page of a task listing: the tasks, a cursor for the next page and a flag saying
 * whether more remain, converted to and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TaskGetCozeSpaceTaskListData(
    val taskList: List<TaskCozeSpaceTask>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): TaskGetCozeSpaceTaskListData? =
            json?.let {
                TaskGetCozeSpaceTaskListData(
                    readList(it.fields["task_list"]) { element -> readObject(element) { value -> TaskCozeSpaceTask.fromJson(value) } },
                    readString(it.fields["next_cursor"]),
                    readBoolean(it.fields["has_more"]),
                )
            }
    }

    override fun toJson(): ObjectValue =
        bamObject(
            "task_list" to bamValueOrNull(taskList),
            "next_cursor" to bamValueOrNull(nextCursor),
            "has_more" to bamValueOrNull(hasMore),
        )
}
