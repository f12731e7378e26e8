/*
 * Maps an onboarding agent candidate between this data class and a BamValue object. toJson writes
 * each property under a snake_case key, and the companion fromJson reads the same keys back. Every
 * property is nullable with a null default, so a candidate can be built from an object that
 * carries only some of its fields.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * An agent candidate available for onboarding selection.
 */
public data class OnboardingAgentCandidate(
    /** Agent ID. */
    public val agentId: String? = null,
    /** Agent name. */
    public val name: String? = null,
    /** Agent description. */
    public val description: String? = null,
    /** Agent icon URL. */
    public val iconUrl: String? = null,
    /** Whether this agent is selected by default. */
    public val defaultSelected: Boolean? = null,
    /** Whether this agent is required. */
    public val required: Boolean? = null,
    /** Tags for the agent. */
    public val tags: List<String>? = null,
) : BamJsonSerializable {
    /**
     * All seven properties are written, null ones included, so the output always has the same
     * seven keys; what a null becomes is left to bamValueOrNull.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamValueOrNull(agentId),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_url" to bamValueOrNull(iconUrl),
        "default_selected" to bamValueOrNull(defaultSelected),
        "required" to bamValueOrNull(required),
        "tags" to bamValueOrNull(tags),
    )

    public companion object {
        // Returns null only when the whole object is null; otherwise each property comes from its
        // key, and tags goes through readList with readString applied to every element one by one.
        public fun fromJson(json: BamValue.ObjectValue?): OnboardingAgentCandidate? {
            if (json == null) return null
            return OnboardingAgentCandidate(
                agentId = readString(json.fields["agent_id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                defaultSelected = readBoolean(json.fields["default_selected"]),
                required = readBoolean(json.fields["required"]),
                tags = readList(json.fields["tags"]) { element ->
                    readString(element)
                },
            )
        }
    }
}
