package com.elroren.data.task

import com.elroren.api.BamValue
import com.elroren.api.coze_space.CommonCozeSpaceTaskStatus
import com.elroren.api.coze_space.TaskCozeSpaceTask
import com.elroren.api.coze_space.TaskOperateType
import com.elroren.domain.task.TaskHistoryItem
import com.elroren.domain.task.TaskHistoryStatus
import com.elroren.domain.task.TaskOperation

private val LegacyTaskRealtimeEventTypes = setOf(
    "message",
    "task_name",
    "status",
    "read",
    "run_time",
    "suggests",
    "replay_suggests",
    "data_change",
)

// Percent-encodes every UTF-8 byte outside the unreserved set (letters, digits, '-', '_', '.', '~').
private fun String.urlEncode(): String {
    val bytes = encodeToByteArray()
    return buildString {
        bytes.forEach { byteValue ->
            val value = byteValue.toInt() and 0xff
            val ch = value.toChar()
            if (
                ch in 'A'..'Z' ||
                ch in 'a'..'z' ||
                ch in '0'..'9' ||
                ch == '-' ||
                ch == '_' ||
                ch == '.' ||
                ch == '~'
            ) {
                append(ch)
            } else {
                append('%')
                // Pads to two hex digits, e.g. newline 10 becomes "a", then "%0A".
                append(value.toString(16).uppercase().padStart(2, '0'))
            }
        }
    }
}

/**
 * Each part is encoded separately, so '&', '=' or '/' inside them cannot change the query
 * structure.
 */
private fun buildTaskShareUrl(taskId: String, shareId: String, secret: String): String =
    "https://www.taskshare.example/share/${taskId.urlEncode()}?share_id=${shareId.urlEncode()}&secret=${secret.urlEncode()}&from=share_mobile"

private fun TaskCozeSpaceTask.toTaskHistoryItem(longTerm: Boolean): TaskHistoryItem? {
    // A null or blank id maps the whole task to null.
    val id = taskId?.takeIf { it.isNotBlank() } ?: return null
    return TaskHistoryItem(
        id = id,
        name = taskName?.takeIf { it.isNotBlank() } ?: "未命名任务",
        time = taskType.orEmpty(),
        status = when (taskStatus) {
            CommonCozeSpaceTaskStatus.Running -> TaskHistoryStatus.Running
            CommonCozeSpaceTaskStatus.Interrupt -> TaskHistoryStatus.Pending
            CommonCozeSpaceTaskStatus.IllegalContent,
            CommonCozeSpaceTaskStatus.AbnormalInterrupt -> TaskHistoryStatus.Interrupted

            else -> TaskHistoryStatus.Finished
        },
        updatedAt = taskCreateTime.orEmpty(),
        isLongTerm = longTerm,
        hasUnread = taskDisplayInfo?.isUnread == true,
    )
}

private fun CommonCozeSpaceTaskStatus.wireCode(): Int? {
    val value = wireValue
    // Returns null when the wire value is not numeric.
    return (value as? BamValue.NumberValue)?.value?.toInt()
}

private fun TaskOperation.toApiType(): TaskOperateType = when (this) {
    TaskOperation.Pause -> TaskOperateType.Pause
    TaskOperation.Resume -> TaskOperateType.Resume
    TaskOperation.Stop -> TaskOperateType.Stop
}
