/*
 * Carries a task replay's secret, share id and replay status, serialized to and from a BamValue
 * object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TaskTaskReplay(
    val secret: String? = null,
    val taskShareId: String? = null,
    val taskReplayStatus: TaskTaskReplayStatus? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "secret" to bamValueOrNull(secret),
        "task_share_id" to bamValueOrNull(taskShareId),
        "taskReplayStatus" to bamValueOrNull(taskReplayStatus)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskTaskReplay? {
            val values = json ?: return null
            return TaskTaskReplay(
                readString(values.fields["secret"]),
                readString(values.fields["task_share_id"]),
                TaskTaskReplayStatus.fromJson(values.fields["taskReplayStatus"])
            )
        }
    }
}
