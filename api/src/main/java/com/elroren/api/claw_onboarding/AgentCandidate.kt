/*
 * Describes one agent offered for onboarding selection and converts it to and from a BamValue
 * object with snake_case keys. toJson writes all seven properties under the same keys that
 * fromJson reads, so the key names match in both directions. Every property is nullable and
 * defaults to null.
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Agent candidate available for onboarding selection.
 */
data class AgentCandidate(
    val agentId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val defaultSelected: Boolean? = null,
    val required: Boolean? = null,
    val tags: List<String>? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the one fromJson reads, so renaming only one side breaks the round
     * trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamValueOrNull(this.agentId),
        "name" to bamValueOrNull(this.name),
        "description" to bamValueOrNull(this.description),
        "icon_url" to bamValueOrNull(this.iconUrl),
        "default_selected" to bamValueOrNull(this.defaultSelected),
        "required" to bamValueOrNull(this.required),
        "tags" to bamValueOrNull(this.tags),
    )

    companion object {
        // The safe-call let turns a null input into a null result instead of an empty candidate.
        fun fromJson(json: BamValue.ObjectValue?): AgentCandidate? = json?.let {
            // Tags are parsed one element at a time by passing each item through readString inside
            // the readList callback.
            AgentCandidate(
                agentId = readString(it.fields["agent_id"]),
                name = readString(it.fields["name"]),
                description = readString(it.fields["description"]),
                iconUrl = readString(it.fields["icon_url"]),
                defaultSelected = readBoolean(it.fields["default_selected"]),
                required = readBoolean(it.fields["required"]),
                tags = readList(it.fields["tags"]) { item -> readString(item) },
            )
        }
    }
}
