/*
 * Maps the request that marks a preset agent as clicked to and from a BamValue object, keeping
 * agentId under the snake_case key agent_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OnboardingMarkPresetAgentClickedRequest(
    val agentId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to agentId.bamValueOrNull(),
    )

    companion object {
        // Null json yields null; for example, {"agent_id": "a1"} yields agentId "a1".
        fun fromJson(json: BamValue.ObjectValue?): OnboardingMarkPresetAgentClickedRequest? = json?.let {
            OnboardingMarkPresetAgentClickedRequest(
                agentId = readString(it.fields["agent_id"]),
            )
        }
    }
}
