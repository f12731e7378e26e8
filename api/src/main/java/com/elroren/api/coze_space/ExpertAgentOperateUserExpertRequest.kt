/*
 * Carries a request to act on a user's expert agent: agentId names the agent and operateType picks
 * the action. toJson and the companion fromJson convert between this value and a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class ExpertAgentOperateUserExpertRequest(
    val agentId: String? = null,
    val operateType: ExpertAgentOperateUserExpertType? = null,
) : BamJsonSerializable {
    /**
     * agentId is held as a String but written through the int64 number helper, and fromJson reads
     * it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "agent_id" to bamInt64NumberOrNull(agentId),
            "operate_type" to bamValueOrNull(operateType),
        )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentOperateUserExpertRequest? =
            json?.let {
                ExpertAgentOperateUserExpertRequest(
                    agentId = it.fields["agent_id"].readInt64(),
                    operateType = ExpertAgentOperateUserExpertType.fromJson(it.fields["operate_type"]),
                )
            }
    }
}
