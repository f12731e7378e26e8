/*
 * Carries the agent ID sent when asking for an agent's available models, written and read under
 * the single key agent_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 查看模型列表请求 */
data class CozeAgentListAgentAvailableModelsRequest(
    /** Agent ID */
    val agentId: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "agent_id" to agentId.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentListAgentAvailableModelsRequest? {
            // A null input yields null rather than a request whose agentId is null.
            if (json == null) {
                return null
            }
            return CozeAgentListAgentAvailableModelsRequest(
                json.fields["agent_id"].readString(),
            )
        }
    }
}
