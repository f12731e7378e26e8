/*
 * Holds the data part of an agent-status reply: a list of per-agent status entries, read from and
 * written to the agents key of a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class CozeAgentGetAgentStatusData(
    val agents: List<CozeAgentAgentStatusInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agents" to bamValueOrNull(agents),
    )

    companion object {
        // Each list element goes through readObject and CozeAgentAgentStatusInfo.fromJson, so
        // entries are parsed one by one.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGetAgentStatusData? {
            if (json == null) return null
            return CozeAgentGetAgentStatusData(
                agents = readList(json.fields["agents"]) { readObject(it) { value -> CozeAgentAgentStatusInfo.fromJson(value) } },
            )
        }
    }
}
