/*
 * Holds a numeric limit and a list of candidate objects, and converts both to and from the
 * BamValue tree under the snake_case keys max_selected and agent_candidate_list. On read, each
 * list element goes through readObject to AgentCandidate.fromJson, so element parsing lives in
 * that class.
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 查询可选执行者列表数据
 */
data class ListAgentCandidatesData(
    val maxSelected: Double? = null,
    val agentCandidateList: List<AgentCandidate>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "max_selected" to bamValueOrNull(maxSelected),
        "agent_candidate_list" to bamValueOrNull(agentCandidateList)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListAgentCandidatesData? {
            // A null object returns null, which lets the readObject lambda in a response pass it
            // straight through.
            if (json == null) return null
            // maxSelected is typed Double, so a JSON 3 is held as 3.0 and must be converted before
            // it is used as an Int count.
            return ListAgentCandidatesData(
                maxSelected = readDouble(json.fields["max_selected"]),
                agentCandidateList = readList(json.fields["agent_candidate_list"]) { readObject(it) { value -> AgentCandidate.fromJson(value) } }
            )
        }
    }
}
