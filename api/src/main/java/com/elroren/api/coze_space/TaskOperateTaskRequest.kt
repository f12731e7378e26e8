package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Request body for operating on a task.
 *
 * @property taskId Task ID
 *
 * @property pauseReason The reason for the pause, used together with operate_type=1.
 *
 * @property browser Task-browser resume payload.
 * @property readProgress Read progress of the task.
 * @property hasUnread Whether this task currently has unread state, used together with operate_type=8.
 */
data class TaskOperateTaskRequest(
    val taskId: String? = null,
    val operateType: TaskOperateType? = null,
    val pauseReason: String? = null,
    val browser: TaskBrowserResumeData? = null,
    val readProgress: String? = null,
    val hasUnread: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the one read in fromJson, or that field is lost on a round trip.
     * pauseReason goes with operateType Pause (1), and hasUnread goes with Read (8).
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "operate_type" to bamValueOrNull(operateType),
        "pause_reason" to bamValueOrNull(pauseReason),
        "browser" to bamValueOrNull(browser),
        "read_progress" to bamValueOrNull(readProgress),
        "has_unread" to bamValueOrNull(hasUnread),
    )

    public companion object {
        // A null json gives null. Otherwise a request is always built. An operate_type that
        // matches no TaskOperateType entry leaves operateType null.
        public fun fromJson(json: BamValue.ObjectValue?): TaskOperateTaskRequest? = json?.let { value ->
            TaskOperateTaskRequest(
                taskId = readString(value.fields["task_id"]),
                operateType = TaskOperateType.fromJson(value.fields["operate_type"]),
                pauseReason = readString(value.fields["pause_reason"]),
                browser = readObject(value.fields["browser"]) { TaskBrowserResumeData.fromJson(it) },
                readProgress = readString(value.fields["read_progress"]),
                hasUnread = readBoolean(value.fields["has_unread"]),
            )
        }
    }
}
