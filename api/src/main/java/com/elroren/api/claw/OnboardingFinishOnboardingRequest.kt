/*
 * Describes the request that finishes onboarding: a nickname plus a list of selected agents as
 * strings, written and read under the keys "nickname" and "selected_agent_list".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class OnboardingFinishOnboardingRequest(
    val nickname: String? = null,
    val selectedAgentList: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "nickname" to bamValueOrNull(nickname),
        "selected_agent_list" to bamValueOrNull(selectedAgentList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OnboardingFinishOnboardingRequest? {
            if (json == null) {
                return null
            }
            // Each list item is read with readString, and these keys must match the ones toJson
            // writes for a round trip to keep both fields.
            return OnboardingFinishOnboardingRequest(
                nickname = json.fields["nickname"].readString(),
                selectedAgentList = json.fields["selected_agent_list"].readList { item -> item.readString() },
            )
        }
    }
}
