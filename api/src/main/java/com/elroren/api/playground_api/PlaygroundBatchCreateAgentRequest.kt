/*
 * Converts a batch agent-creation request to and from a BamValue object tree, with snake_case keys
 * on the wire and camelCase properties in code. fromJson reads each field through the shared read
 * helpers, and toJson writes the same eight keys back, so both methods must change together when a
 * field is added or renamed. Every property is nullable and defaults to null.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundBatchCreateAgentRequest(
    val spaceId: String? = null,
    val botId: String? = null,
    val agentType: PlaygroundAgentType? = null,
    val position: List<PlaygroundAgentPosition>? = null,
    val references: List<PlaygroundAgentReferenceInfo>? = null,
    val agentCnt: Double? = null,
    val baseCommitVersion: String? = null,
    val versionCompat: BotCommonAgentVersionCompat? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBatchCreateAgentRequest? {
            // A null object gives a null request, not an empty one.
            if (json == null) return null
            return PlaygroundBatchCreateAgentRequest(
                spaceId = readString(json.fields["space_id"]),
                botId = readString(json.fields["bot_id"]),
                agentType = PlaygroundAgentType.fromJson(json.fields["agent_type"]),
                position = readList(json.fields["position"]) { item -> readObject(item) { PlaygroundAgentPosition.fromJson(it) } },
                references = readList(json.fields["references"]) { item -> readObject(item) { PlaygroundAgentReferenceInfo.fromJson(it) } },
                agentCnt = readDouble(json.fields["agent_cnt"]),
                baseCommitVersion = readString(json.fields["base_commit_version"]),
                versionCompat = BotCommonAgentVersionCompat.fromJson(json.fields["version_compat"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "space_id" to bamValueOrNull(spaceId),
            "bot_id" to bamValueOrNull(botId),
            "agent_type" to bamValueOrNull(agentType),
            "position" to bamValueOrNull(position),
            "references" to bamValueOrNull(references),
            "agent_cnt" to bamValueOrNull(agentCnt),
            "base_commit_version" to bamValueOrNull(baseCommitVersion),
            "version_compat" to bamValueOrNull(versionCompat)
        )
    }
}
