/*
 * Builds the request for unbinding a connector, written and read as a JSON object. The object
 * carries space, bot, connector, bind and agent identifiers. toJson and fromJson use the same
 * snake_case keys, so a round trip keeps every field.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiUnBindConnectorRequest(
    val spaceId: String? = null,
    val botId: String? = null,
    val connectorId: String? = null,
    val bindId: String? = null,
    val agentType: String? = null
) : BamJsonSerializable {
    /**
     * agentType is a String but is written with bamInt64NumberOrNull and read with readInt64,
     * unlike the other four fields. Its encoding therefore follows those helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "bot_id" to bamValueOrNull(botId),
        "connector_id" to bamValueOrNull(connectorId),
        "bind_id" to bamValueOrNull(bindId),
        "agent_type" to bamInt64NumberOrNull(agentType)
    )

    companion object {
        // A null object gives null. A missing key reaches the reader as null, because a map lookup
        // on an absent key returns null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUnBindConnectorRequest? = json?.let {
            DeveloperApiUnBindConnectorRequest(
            spaceId = readString(it.fields["space_id"]),
            botId = readString(it.fields["bot_id"]),
            connectorId = readString(it.fields["connector_id"]),
            bindId = readString(it.fields["bind_id"]),
            agentType = readInt64(it.fields["agent_type"])
        )
        }
    }
}
