/*
 * Converts an agent's task-status update to and from a JSON object keyed agent_id, sk, task_id,
 * task_status and result. toJson writes each property under its snake_case key and fromJson reads
 * the same keys, so a renamed key must change in both places. The agent id is held as a string but
 * is written as a 64-bit JSON number.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ExternalAgentUpdateTaskStatusRequest(
    val agentId: String? = null,
    val sk: String? = null,
    val taskId: String? = null,
    val taskStatus: ExternalAgentOperateType? = null,
    val result: ExternalAgentTaskResult? = null,
) : BamJsonSerializable
{
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "agent_id" to bamInt64NumberOrNull(this.agentId),
            "sk" to bamValueOrNull(this.sk),
            "task_id" to bamValueOrNull(this.taskId),
            "task_status" to bamValueOrNull(this.taskStatus),
            "result" to bamValueOrNull(this.result)
        )

    @Suppress("DuplicatedCode")
    companion object
    {
        fun fromJson(json: BamValue.ObjectValue?): ExternalAgentUpdateTaskStatusRequest? =
            json?.let {
                ExternalAgentUpdateTaskStatusRequest(
                    agentId = readInt64(it.fields["agent_id"]),
                    sk = readString(it.fields["sk"]),
                    taskId = readString(it.fields["task_id"]),
                    taskStatus = ExternalAgentOperateType.fromJson(it.fields["task_status"]),
                    result = readObject(it.fields["result"]) { obj -> ExternalAgentTaskResult.fromJson(obj) },
                )
            }
    }
}
