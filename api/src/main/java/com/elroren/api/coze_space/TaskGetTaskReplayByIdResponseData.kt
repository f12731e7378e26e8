/*
 * Carries the payload of a replay reply, a replay file and a task example id, and converts it to
 * and from a BamValue object keyed replay_file and task_example_id.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class TaskGetTaskReplayByIdResponseData(
    val replayFile: CommonFile? = null,
    val taskExampleId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "replay_file" to bamValueOrNull(replayFile),
        "task_example_id" to bamValueOrNull(taskExampleId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskGetTaskReplayByIdResponseData? {
            val root = json ?: return null
            return TaskGetTaskReplayByIdResponseData(
                replayFile = run {
                    val value = root.fields["replay_file"]
                    // The nested file object is parsed by CommonFile.fromJson through readObject,
                    // while task_example_id below is read as a plain string.
                    readObject(value) { CommonFile.fromJson(it) }
                },
                taskExampleId = run {
                    val value = root.fields["task_example_id"]
                    readString(value)
                },
            )
        }
    }
}
