/*
 * Holds the agent candidates offered during onboarding and the maximum number that may be
 * selected, and converts both to and from a BamValue object. The list is parsed item by item, with
 * each item passed through readObject into OnboardingAgentCandidate.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class OnboardingListAgentCandidatesData(
    /** 最大可选的智能体数量 */
    val maxSelected: Double? = null,
    /** 智能体候选列表 */
    val agentCandidateList: List<OnboardingAgentCandidate>? = null
) : BamJsonSerializable {
    /**
     * The whole candidate list is handed to bamValueOrNull, which serialises its elements.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "max_selected" to bamValueOrNull(maxSelected),
        "agent_candidate_list" to bamValueOrNull(agentCandidateList)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OnboardingListAgentCandidatesData? {
            if (json == null) return null
            // maxSelected is a Double, so a count check needs maxSelected.toInt() or a Double
            // bound such as 3.0.
            return OnboardingListAgentCandidatesData(
                maxSelected = readDouble(json.fields["max_selected"]),
                agentCandidateList = readList(json.fields["agent_candidate_list"]) { item ->
                    readObject(item) { OnboardingAgentCandidate.fromJson(it) }
                }
            )
        }
    }
}
