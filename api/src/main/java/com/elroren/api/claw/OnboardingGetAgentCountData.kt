/*
 * Holds the agent count payload. agentCount is kept as a String, yet toJson writes it through
 * bamInt64NumberOrNull and fromJson reads it with readInt64, so the "agent_count" key goes through
 * the 64-bit integer helpers in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class OnboardingGetAgentCountData(
    val agentCount: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_count" to bamInt64NumberOrNull(agentCount),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OnboardingGetAgentCountData? {
            if (json == null) {
                return null
            }
            return OnboardingGetAgentCountData(
                agentCount = json.fields["agent_count"].readInt64(),
            )
        }
    }
}
