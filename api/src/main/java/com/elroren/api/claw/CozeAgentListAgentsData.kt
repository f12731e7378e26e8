/*
 * Holds one page of an agent listing: the agents, a cursor for the next page and a flag telling
 * whether more pages remain. toJson and fromJson share the keys agents, next_cursor and has_more,
 * and fromJson builds each list entry with CozeAgentAgentDetailInfo.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentListAgentsData(
    /** Agent list */
    val agents: List<CozeAgentAgentDetailInfo>? = null,
    /** Pagination cursor */
    val nextCursor: String? = null,
    /** Whether there are more results */
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "agents" to agents.bamValueOrNull(),
        "next_cursor" to nextCursor.bamValueOrNull(),
        "has_more" to hasMore.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentListAgentsData? {
            if (json == null) {
                return null
            }
            // Arguments are positional and must keep the constructor's order of agents, nextCursor
            // and hasMore.
            return CozeAgentListAgentsData(
                json.fields["agents"].readList { it.readObject { value -> CozeAgentAgentDetailInfo.fromJson(value) } },
                json.fields["next_cursor"].readString(),
                json.fields["has_more"].readBoolean()
            )
        }
    }
}
