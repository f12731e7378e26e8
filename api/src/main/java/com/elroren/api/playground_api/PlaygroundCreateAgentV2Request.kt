/*
 * Carries the request body for creating a playground agent, converting between its Kotlin
 * properties and a BamValue object keyed by snake_case names. toJson and fromJson use the same
 * five keys, so renaming a key means changing it in both.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundCreateAgentV2Request(
    val botId: String? = null,
    val agentType: PlaygroundAgentType? = null,
    val position: PlaygroundAgentPosition? = null,
    val references: PlaygroundAgentReferenceInfo? = null,
    val baseCommitVersion: String? = null
) : BamJsonSerializable {
    /**
     * Each of the five keys is written through bamValueOrNull, whether or not the property is set.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "agent_type" to bamValueOrNull(agentType),
        "position" to bamValueOrNull(position),
        "references" to bamValueOrNull(references),
        "base_commit_version" to bamValueOrNull(baseCommitVersion)
    )

    companion object {
        // A null object gives a null request, not an empty one. Arguments are passed by position,
        // so their order must follow the constructor. agent_type goes straight to
        // PlaygroundAgentType.fromJson, while position and references are unwrapped through
        // readObject first.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCreateAgentV2Request? {
            if (json == null) {
                return null
            }

            return PlaygroundCreateAgentV2Request(
                readString(json.fields["bot_id"]),
                PlaygroundAgentType.fromJson(json.fields["agent_type"]),
                readObject(json.fields["position"]) { value -> PlaygroundAgentPosition.fromJson(value) },
                readObject(json.fields["references"]) { value -> PlaygroundAgentReferenceInfo.fromJson(value) },
                readString(json.fields["base_commit_version"])
            )
        }
    }
}
