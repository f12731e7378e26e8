/*
 * Holds an agent's description in JSON form and converts it both ways. toJson writes every
 * property under a snake_case key. The companion's fromJson reads the same keys back and hands
 * nested objects, the intent list and enum fields to the fromJson of their own types. Every
 * property is nullable and defaults to null, so a partly filled instance can be built.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiAgentInfo(
    val id: String? = null,
    val agentType: DeveloperApiAgentType? = null,
    val name: String? = null,
    val position: DeveloperApiAgentPosition? = null,
    val iconUri: String? = null,
    val intents: List<DeveloperApiIntent>? = null,
    val workInfo: DeveloperApiAgentWorkInfo? = null,
    val referenceId: String? = null,
    val firstVersion: String? = null,
    val currentVersion: String? = null,
    val referenceInfoStatus: DeveloperApiReferenceInfoStatus? = null,
    val description: String? = null,
    val updateType: DeveloperApiReferenceUpdateType? = null
) : BamJsonSerializable {
    /**
     * Each key here must match the key read in fromJson exactly, or a field that is written will
     * not be read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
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
        "description" to bamValueOrNull(description),
        "update_type" to bamValueOrNull(updateType)
    )

    companion object {
        // Returns null only when no object is given. Otherwise it reads each property separately
        // by its key. Object fields go through readObject before their type's fromJson, while enum
        // fields pass the raw value straight to their enum's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAgentInfo? {
            // Rebinding json to the non-null value lets the rest of the body use it without safe
            // calls.
            val json = json ?: return null
            // In the intents reader, the lambda parameter json shadows the outer one and holds a
            // single list element, and each element is parsed as an object into a
            // DeveloperApiIntent.
            return DeveloperApiAgentInfo(
                id = readString(json.fields["id"]),
                agentType = DeveloperApiAgentType.fromJson(json.fields["agent_type"]),
                name = readString(json.fields["name"]),
                position = readObject(json.fields["position"]) { DeveloperApiAgentPosition.fromJson(it) },
                iconUri = readString(json.fields["icon_uri"]),
                intents = readList(json.fields["intents"]) { json ->
readObject(json) { DeveloperApiIntent.fromJson(it) }
                },
                workInfo = readObject(json.fields["work_info"]) { DeveloperApiAgentWorkInfo.fromJson(it) },
                referenceId = readString(json.fields["reference_id"]),
                firstVersion = readString(json.fields["first_version"]),
                currentVersion = readString(json.fields["current_version"]),
                referenceInfoStatus = DeveloperApiReferenceInfoStatus.fromJson(json.fields["reference_info_status"]),
                description = readString(json.fields["description"]),
                updateType = DeveloperApiReferenceUpdateType.fromJson(json.fields["update_type"])
            )
        }
    }
}
