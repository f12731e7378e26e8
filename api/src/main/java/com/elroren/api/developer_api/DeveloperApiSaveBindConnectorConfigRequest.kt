/*
 * Converts the request that saves a connector binding config for a bot in a space to and from a
 * BamValue object with snake_case keys. toJson and fromJson must list the same key strings, or a
 * round trip loses that field.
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

data class DeveloperApiSaveBindConnectorConfigRequest(
    val spaceId: String? = null,
    val botId: String? = null,
    val connectorId: String? = null,
    val detail: Map<String, BamValue>? = null,
    val agentType: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "bot_id" to bamValueOrNull(botId),
        "connector_id" to bamValueOrNull(connectorId),
        "detail" to bamValueOrNull(detail),
        "agent_type" to bamInt64NumberOrNull(agentType),
    )

    companion object {
        // Returns null for a null object, and each missing key hands null to its reader.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSaveBindConnectorConfigRequest? =
            json?.let {
                DeveloperApiSaveBindConnectorConfigRequest(
                    spaceId = readString(it.fields["space_id"]),
                    botId = readString(it.fields["bot_id"]),
                    connectorId = readString(it.fields["connector_id"]),
                    detail = readJsonObject(it.fields["detail"]),
                    agentType = readInt64(it.fields["agent_type"]),
                )
            }
    }
}
