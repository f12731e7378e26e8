/*
 * Models a request that holds two optional id lists, converting them to and from an ObjectValue
 * under the keys agent_ids and ids. The JSON key agent_ids differs from the property name
 * agentIds.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class ManagedAgentMGetManagedAgentMetaRPCRequest(
    val agentIds: List<String>? = null,
    val ids: List<String>? = null,
) : BamJsonSerializable {
    /**
     * agent_ids is written with the generic bamValueOrNull, but ids uses the int64 list helper.
     * fromJson mirrors this by reading each ids item with readInt64 and each agent_ids item with
     * readString.
     */
    override fun toJson(): ObjectValue = bamObject(
        "agent_ids" to bamValueOrNull(agentIds),
        "ids" to bamInt64ListOrNull(ids),
    )

    companion object {
        fun fromJson(json: ObjectValue?): ManagedAgentMGetManagedAgentMetaRPCRequest? {
            if (json == null) return null
            return ManagedAgentMGetManagedAgentMetaRPCRequest(
                agentIds = readList(json.fields["agent_ids"]) { item -> readString(item) },
                ids = readList(json.fields["ids"]) { item -> readInt64(item) },
            )
        }
    }
}
