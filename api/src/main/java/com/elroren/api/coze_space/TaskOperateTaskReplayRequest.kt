/*
 * Holds a task_id, a task_share_id and an operate_type, and converts them to and from a BAM
 * object. The two ids are plain strings, while operate_type is the enum TaskTaskReplayOperateType
 * with its own fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class TaskOperateTaskReplayRequest(
    public val taskId: String? = null,
    public val taskShareId: String? = null,
    public val operateType: TaskTaskReplayOperateType? = null,
) : BamJsonSerializable {
    /**
     * operateType is passed to bamValueOrNull the same way as the string ids, so the enum goes
     * through the same helper as the text fields.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task_id" to bamValueOrNull(taskId),
            "task_share_id" to bamValueOrNull(taskShareId),
            "operate_type" to bamValueOrNull(operateType),
        )
    }

    public companion object {
        /**
         * A null object gives null; operate_type is decoded by TaskTaskReplayOperateType.fromJson
         * rather than readString.
         */
        public fun fromJson(json: BamValue.ObjectValue?): TaskOperateTaskReplayRequest? {
            val value = json ?: return null
            return TaskOperateTaskReplayRequest(
                taskId = readString(value.fields["task_id"]),
                taskShareId = readString(value.fields["task_share_id"]),
                operateType = TaskTaskReplayOperateType.fromJson(value.fields["operate_type"]),
            )
        }
    }
}
