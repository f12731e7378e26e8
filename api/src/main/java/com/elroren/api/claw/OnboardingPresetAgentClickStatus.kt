/*
 * Holds the click state of one preset agent during onboarding, together with its tag and tips
 * text. It converts to and from a BamValue object keyed agent_id, tag, tips and clicked.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class OnboardingPresetAgentClickStatus(
    val agentId: String? = null,
    val tag: String? = null,
    val tips: String? = null,
    val clicked: Boolean? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamValueOrNull(agentId),
        "tag" to bamValueOrNull(tag),
        "tips" to bamValueOrNull(tips),
        "clicked" to bamValueOrNull(clicked),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OnboardingPresetAgentClickStatus? {
            if (json == null) return null
            // The positional arguments follow constructor order. tag and tips are both strings, so
            // swapping two readString lines would still compile but would exchange the two fields.
            return OnboardingPresetAgentClickStatus(
                readString(json.fields["agent_id"]) ,
                readString(json.fields["tag"]) ,
                readString(json.fields["tips"]) ,
                readBoolean(json.fields["clicked"]) ,
            )
        }
    }
}
