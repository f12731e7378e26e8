/*
 * Holds the space, bot, agent and base commit version for a copy-agent request and serialises them
 * as a flat BamValue object of string fields keyed in snake_case, which fromJson reads back by the
 * same keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiCopyAgentRequest(
    val spaceId: String? = null,
    val botId: String? = null,
    val agentId: String? = null,
    val baseCommitVersion: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "bot_id" to bamValueOrNull(botId),
        "agent_id" to bamValueOrNull(agentId),
        "base_commit_version" to bamValueOrNull(baseCommitVersion)
    )

    companion object {
        // Returns null for a null object; otherwise builds the request from four readString
        // lookups, one per key.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCopyAgentRequest? = if (json == null) null else {
            DeveloperApiCopyAgentRequest(
                spaceId = readString(json.fields["space_id"]),
                botId = readString(json.fields["bot_id"]),
                agentId = readString(json.fields["agent_id"]),
                baseCommitVersion = readString(json.fields["base_commit_version"])
            )
        }
    }
}
