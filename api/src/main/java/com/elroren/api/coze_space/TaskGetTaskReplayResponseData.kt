/*
 * Holds the replay list of a task-replay reply and maps it to and from the replay_task_list key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * The replays made of a task, each with its share id, secret and replay status.
 */
data class TaskGetTaskReplayResponseData(
    val replayTaskList: List<TaskTaskReplay>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "replay_task_list" to bamValueOrNull(replayTaskList)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskGetTaskReplayResponseData? {
            val root = json ?: return null
            // readList walks the array, and each element goes through readObject into
            // TaskTaskReplay.fromJson, the same object path the envelope uses for its data field.
            return TaskGetTaskReplayResponseData(
                replayTaskList = readList(root.fields["replay_task_list"]) { item -> readObject(item) { TaskTaskReplay.fromJson(it) } },
            )
        }
    }
}
