/*
 * Carries the four identifiers used to fetch an agent's canvas info and converts them to and from
 * a BAM object value. toJson writes each property under a snake_case key, and the companion
 * fromJson reads the same keys back. When a field is added or renamed, both methods must change
 * together.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 获取智能体画布信息请求参数
 */
data class AgentGetCanvasInfoRequest(
    /**
     * 智能体 id
     */
    val projectId: String? = null,
    /**
     * 智能体所在空间 id
     */
    val spaceId: String? = null,
    /**
     * 智能体快照 ID。
     */
    val commitId: String? = null,
    /**
     * 会话 ID。
     */
    val conversationId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // All four keys are always passed to bamObject, and how a null property is encoded is left
        // to bamValueOrNull.
        return bamObject(
            "project_id" to projectId.bamValueOrNull(),
            "space_id" to spaceId.bamValueOrNull(),
            "commit_id" to commitId.bamValueOrNull(),
            "conversation_id" to conversationId.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentGetCanvasInfoRequest? {
            // A null json argument gives null rather than a request with every field unset.
            return json?.let {
                AgentGetCanvasInfoRequest(
                    projectId = it.fields["project_id"].readString(),
                    spaceId = it.fields["space_id"].readString(),
                    commitId = it.fields["commit_id"].readString(),
                    conversationId = it.fields["conversation_id"].readString()
                )
            }
        }
    }
}
