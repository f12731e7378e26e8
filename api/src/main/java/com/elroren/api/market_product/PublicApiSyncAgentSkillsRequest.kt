/*
 * Carries a request to sync a set of skill ids onto one agent, converting to and from a BamValue
 * object keyed agent_id and skill_ids. toJson and the companion fromJson use matching keys, so a
 * written request reads back with the same fields.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

/**
 * 同步Agent的技能列表请求。
 */
data class PublicApiSyncAgentSkillsRequest(
    /**
         * Agent的ID。
     */
    val agentId: String? = null,
    /**
         * 需要同步到Agent的 `skill_id` 列表。
     */
    val skillIds: List<String>? = null
) : BamJsonSerializable {
    /**
     * Both ids are held as Strings but are written through the int64 helpers and read back with
     * readInt64, so both directions share the same int64 handling.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to agentId.bamInt64NumberOrNull(),
        "skill_ids" to skillIds.bamInt64ListOrNull(),
    )

    companion object {
        // A null object gives null rather than an empty request.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSyncAgentSkillsRequest? = if (json == null) {
            null
        } else {
            PublicApiSyncAgentSkillsRequest(
                agentId = readInt64(json.fields["agent_id"]),
                skillIds = readList(json.fields["skill_ids"]) { value ->
                    readInt64(value)
                },
            )
        }
    }
}
