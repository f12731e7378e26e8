/*
 * Holds the request for batch-creating agents and converts it to and from a BamValue object tree,
 * mapping each camelCase property to a snake_case key. fromJson reads the keys and toJson writes
 * the same six keys, so renaming a key in only one method breaks reading back what toJson wrote.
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

/**
 * Every property is nullable and defaults to null, so a request can carry any subset of fields;
 * agentCnt is a Double and is read with readDouble.
 */
data class PlaygroundBatchCreateAgentV2Request(
    val botId: String? = null, // bot id
    val agentType: PlaygroundAgentType? = null,
    val position: List<PlaygroundAgentPosition>? = null, // agent 位置信息
    val references: List<PlaygroundAgentReferenceInfo>? = null,
    val agentCnt: Double? = null, // agent 创建数量
    val baseCommitVersion: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null for a null object; position and references are read as lists whose elements
         * are each parsed by PlaygroundAgentPosition.fromJson and
         * PlaygroundAgentReferenceInfo.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBatchCreateAgentV2Request? {
            if (json == null) return null
            return PlaygroundBatchCreateAgentV2Request(
                botId = json.fields["bot_id"].readString(),
                agentType = PlaygroundAgentType.fromJson(json.fields["agent_type"]),
                position = json.fields["position"].readList { it.readObject(PlaygroundAgentPosition::fromJson) },
                references = json.fields["references"].readList { it.readObject(PlaygroundAgentReferenceInfo::fromJson) },
                agentCnt = json.fields["agent_cnt"].readDouble(),
                baseCommitVersion = json.fields["base_commit_version"].readString()
            )
        }
    }

    /**
     * Passes each property through bamValueOrNull under the same key that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to botId.bamValueOrNull(),
        "agent_type" to agentType.bamValueOrNull(),
        "position" to position.bamValueOrNull(),
        "references" to references.bamValueOrNull(),
        "agent_cnt" to agentCnt.bamValueOrNull(),
        "base_commit_version" to baseCommitVersion.bamValueOrNull()
    )
}
