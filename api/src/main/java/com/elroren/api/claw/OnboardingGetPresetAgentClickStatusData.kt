/*
 * Holds the list of preset agents with their click status under "created_agent_list". fromJson
 * walks the list and parses each element as an object through
 * OnboardingPresetAgentClickStatus.fromJson, and toJson passes the list back to bamValueOrNull
 * under the same key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class OnboardingGetPresetAgentClickStatusData(
    val createdAgentList: List<OnboardingPresetAgentClickStatus>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "created_agent_list" to bamValueOrNull(createdAgentList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OnboardingGetPresetAgentClickStatusData? {
            if (json == null) {
                return null
            }
            // Parsing nests two readers: readList for the array, then readObject for each item in
            // it.
            return OnboardingGetPresetAgentClickStatusData(
                createdAgentList = json.fields["created_agent_list"].readList { item ->
                    item.readObject { nested -> OnboardingPresetAgentClickStatus.fromJson(nested) }
                },
            )
        }
    }
}
