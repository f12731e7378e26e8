/*
 * Holds space, bot and connector ids, a free-form connector_info map of BAM values and an agent
 * type. It converts them to and from a BAM object under five snake_case keys, with toJson and
 * fromJson using the same key set.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

public data class DeveloperApiBindConnectorRequest(
    val spaceId: String? = null,
    val botId: String? = null,
    val connectorId: String? = null,
    val connectorInfo: Map<String, BamValue>? = null,
    val agentType: String? = null,
) : BamJsonSerializable {
    /**
     * agentType is held as a String but is written with bamInt64NumberOrNull, while every other
     * field goes through bamValueOrNull.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "bot_id" to bamValueOrNull(botId),
        "connector_id" to bamValueOrNull(connectorId),
        "connector_info" to bamValueOrNull(connectorInfo),
        "agent_type" to bamInt64NumberOrNull(agentType),
    )

    public companion object {
        // Returns null for a null json. agent_type is read back with readInt64, matching the int64
        // helper toJson uses to write it.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBindConnectorRequest? = json?.let {
            DeveloperApiBindConnectorRequest(
                it.fields["space_id"].readString(),
                it.fields["bot_id"].readString(),
                it.fields["connector_id"].readString(),
                it.fields["connector_info"].readJsonObject(),
                it.fields["agent_type"].readInt64(),
            )
        }
    }
}
