/*
 * Converts one computer task record to and from a BamValue object: toJson pairs each property with
 * a snake_case key, and fromJson reads those same keys back. Most properties are strings written
 * with bamValueOrNull and read with readString. status goes through
 * CommonComputerComputerTaskStatus, which maps the numeric wire codes 0 to 7. The key strings are
 * repeated in both methods and must stay in step.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * @property computerTaskId 任务ID
 * @property taskName 任务名称
 * @property status 任务状态（0:待处理 1:运行中 2:已完成 3:失败 4:中断 5:已取消 6:超时 7:已恢复）
 * @property runId 任务关联的运行 ID
 * @property threadId 任务关联的会话 ID
 * @property instanceId 任务关联的电脑实例 ID
 * @property userPrompt 用户输入的内容
 * @property interruptType 中断类型
 * @property interruptContent 中断内容
 * @property createTime 任务创建时间（int64）
 * @property computerId 电脑ID
 */
data class CommonComputerComputerTaskItem(
    val computerTaskId: String? = null,
    val taskName: String? = null,
    val status: CommonComputerComputerTaskStatus? = null,
    val runId: String? = null,
    val threadId: String? = null,
    val instanceId: String? = null,
    val userPrompt: String? = null,
    val interruptType: String? = null,
    val interruptContent: String? = null,
    val createTime: String? = null,
    val computerId: String? = null,
) : BamJsonSerializable {
    /**
     * create_time is the only key written with bamInt64NumberOrNull, so the String createTime goes
     * out through an int64 number helper rather than as a plain string like the other text fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "computer_task_id" to bamValueOrNull(computerTaskId),
        "task_name" to bamValueOrNull(taskName),
        "status" to bamValueOrNull(status),
        "run_id" to bamValueOrNull(runId),
        "thread_id" to bamValueOrNull(threadId),
        "instance_id" to bamValueOrNull(instanceId),
        "user_prompt" to bamValueOrNull(userPrompt),
        "interrupt_type" to bamValueOrNull(interruptType),
        "interrupt_content" to bamValueOrNull(interruptContent),
        "create_time" to bamInt64NumberOrNull(createTime),
        "computer_id" to bamValueOrNull(computerId),
    )

    companion object {
        // A null object gives null; otherwise an item is always built. createTime is read with
        // readInt64 to match its int64 writer. status is looked up by wire value, so a code no
        // entry matches leaves status null instead of failing the whole read.
        fun fromJson(json: BamValue.ObjectValue?): CommonComputerComputerTaskItem? =
            json?.let {
                CommonComputerComputerTaskItem(
                    computerTaskId = readString(it.fields["computer_task_id"]),
                    taskName = readString(it.fields["task_name"]),
                    status = CommonComputerComputerTaskStatus.fromJson(it.fields["status"]),
                    runId = readString(it.fields["run_id"]),
                    threadId = readString(it.fields["thread_id"]),
                    instanceId = readString(it.fields["instance_id"]),
                    userPrompt = readString(it.fields["user_prompt"]),
                    interruptType = readString(it.fields["interrupt_type"]),
                    interruptContent = readString(it.fields["interrupt_content"]),
                    createTime = readInt64(it.fields["create_time"]),
                    computerId = readString(it.fields["computer_id"]),
                )
            }
    }
}
