/*
 * Converts a create-agent request between this data class and a BamValue object tree. toJson
 * writes the seven nullable properties under snake_case keys. fromJson reads the same keys back,
 * so a request written by toJson and read by fromJson fills the same properties. Strings go
 * through readString, and nested types are rebuilt by their own fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiCreateAgentRequest(
    val spaceId: String? = null,
    val botId: String? = null,
    val agentType: DeveloperApiAgentType? = null,
    val position: DeveloperApiAgentPosition? = null,
    val references: DeveloperApiAgentReferenceInfo? = null,
    val baseCommitVersion: String? = null,
    val versionCompat: DeveloperApiAgentVersionCompat? = null
) : BamJsonSerializable {
    /**
     * All seven keys are always handed to bamObject. A property left null still passes through
     * bamValueOrNull instead of being dropped at this point.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "bot_id" to bamValueOrNull(botId),
        "agent_type" to bamValueOrNull(agentType),
        "position" to bamValueOrNull(position),
        "references" to bamValueOrNull(references),
        "base_commit_version" to bamValueOrNull(baseCommitVersion),
        "version_compat" to bamValueOrNull(versionCompat)
    )

    companion object {
        // A null object gives a null request, not a request with every property null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateAgentRequest? {
            if (json == null) {
                return null
            }
            return DeveloperApiCreateAgentRequest(
                spaceId = readString(json.fields["space_id"]),
                botId = readString(json.fields["bot_id"]),
                agentType = DeveloperApiAgentType.fromJson(json.fields["agent_type"]),
                position = readObject(json.fields["position"]) { value -> DeveloperApiAgentPosition.fromJson(value) },
                references = readObject(json.fields["references"]) { value -> DeveloperApiAgentReferenceInfo.fromJson(value) },
                baseCommitVersion = readString(json.fields["base_commit_version"]),
                versionCompat = DeveloperApiAgentVersionCompat.fromJson(json.fields["version_compat"])
            )
        }
    }
}
