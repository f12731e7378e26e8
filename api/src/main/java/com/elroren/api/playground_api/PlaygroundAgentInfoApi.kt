/*
 * Converts an agent record to and from the Bam JSON tree, using snake_case keys. toJson wraps each
 * property with bamValueOrNull under its key. The companion fromJson reads the same keys back and
 * hands each nested object, the intent list and both enums to that type's own fromJson. A property
 * survives a round trip only if its key string matches in both functions.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundAgentInfoApi (
    val id: String? = null,
    val agentType: PlaygroundAgentType? = null,
    val name: String? = null,
    val position: PlaygroundAgentPosition? = null,
    val iconUri: String? = null,
    val intents: List<PlaygroundIntent>? = null,
    val workInfo: PlaygroundAgentWorkInfoApi? = null,
    val referenceId: String? = null,
    val firstVersion: String? = null,
    val currentVersion: String? = null,
    val referenceInfoStatus: PlaygroundReferenceInfoStatus? = null,
    val description: String? = null
): BamJsonSerializable {
    override fun toJson() = bamObject(
        "id" to bamValueOrNull(id),
        "agent_type" to bamValueOrNull(agentType),
        "name" to bamValueOrNull(name),
        "position" to bamValueOrNull(position),
        "icon_uri" to bamValueOrNull(iconUri),
        "intents" to bamValueOrNull(intents),
        "work_info" to bamValueOrNull(workInfo),
        "reference_id" to bamValueOrNull(referenceId),
        "first_version" to bamValueOrNull(firstVersion),
        "current_version" to bamValueOrNull(currentVersion),
        "reference_info_status" to bamValueOrNull(referenceInfoStatus),
        "description" to bamValueOrNull(description)
    )

    companion object {
        // A null object gives null. Otherwise the constructor receives every field that can be
        // read. The enum fields get the raw field value, because PlaygroundAgentType.fromJson and
        // PlaygroundReferenceInfoStatus.fromJson take a BamValue. The object fields are first
        // passed through readObject.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundAgentInfoApi? {
            json ?: return null
            return PlaygroundAgentInfoApi(
                id = readString(json.fields["id"]),
                agentType = PlaygroundAgentType.fromJson(json.fields["agent_type"]),
                name = readString(json.fields["name"]),
                position = readObject(json.fields["position"]) { PlaygroundAgentPosition.fromJson(it) },
                iconUri = readString(json.fields["icon_uri"]),
                intents = readList(json.fields["intents"]) { readObject(it) { PlaygroundIntent.fromJson(it) } },
                workInfo = readObject(json.fields["work_info"]) { PlaygroundAgentWorkInfoApi.fromJson(it) },
                referenceId = readString(json.fields["reference_id"]),
                firstVersion = readString(json.fields["first_version"]),
                currentVersion = readString(json.fields["current_version"]),
                referenceInfoStatus = PlaygroundReferenceInfoStatus.fromJson(json.fields["reference_info_status"]),
                description = readString(json.fields["description"])
            )
        }
    }
}
