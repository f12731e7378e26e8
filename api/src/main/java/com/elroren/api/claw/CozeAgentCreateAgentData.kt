/*
 * Holds the list of agents returned when agents are created, and converts it to and from a
 * BamValue object under the agents key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class CozeAgentCreateAgentData(
    val agents: List<CozeAgentAgentInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agents" to bamValueOrNull(agents),
    )

    companion object {
        // A null object yields null; otherwise each list item is read as an object and parsed with
        // CozeAgentAgentInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentCreateAgentData? {
            if (json == null) return null
            return CozeAgentCreateAgentData(
                agents = readList(json.fields["agents"]) { item ->
                    readObject(item) { obj -> CozeAgentAgentInfo.fromJson(obj) }
                },
            )
        }
    }
}
