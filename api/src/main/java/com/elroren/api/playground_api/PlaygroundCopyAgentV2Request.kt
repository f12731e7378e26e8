/*
 * Carries the bot id, agent id and base commit version for a request to copy an agent, and
 * converts it to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundCopyAgentV2Request(
    val botId: String? = null,
    val agentId: String? = null,
    val baseCommitVersion: String? = null
) : BamJsonSerializable {
    /**
     * Property names are camelCase while the wire keys are snake_case, so baseCommitVersion is
     * written as base_commit_version. fromJson must read the same keys for a written request to
     * read back.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "bot_id" to botId.bamValueOrNull(),
            "agent_id" to agentId.bamValueOrNull(),
            "base_commit_version" to baseCommitVersion.bamValueOrNull()
        )

    companion object {
        fun fromJson(value: BamValue.ObjectValue?): PlaygroundCopyAgentV2Request? {
            if (value == null) {
                return null
            }
            return PlaygroundCopyAgentV2Request(
                botId = value.fields["bot_id"].readString(),
                agentId = value.fields["agent_id"].readString(),
                baseCommitVersion = value.fields["base_commit_version"].readString()
            )
        }
    }
}
