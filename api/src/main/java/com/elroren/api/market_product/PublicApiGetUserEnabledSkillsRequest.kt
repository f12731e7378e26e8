/*
 * Holds optional filters for a request for a user's enabled skills and converts them to and from a
 * BamValue object. toJson writes each property under a snake_case key and fromJson reads the same
 * keys back, so both sides must keep the key names in step. A null input object gives a null
 * request.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

data class PublicApiGetUserEnabledSkillsRequest(
    val keyword: String? = null,
    val sortStrategy: ProductCommonSkillSortStrategy? = null,
    val firstPartySkillSource: ProductCommonFirstPartySkillSource? = null,
    val agentId: String? = null,
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = com.elroren.api.bamObject(
        "keyword" to com.elroren.api.bamValueOrNull(keyword),
        "sort_strategy" to com.elroren.api.bamValueOrNull(sortStrategy),
        "first_party_skill_source" to com.elroren.api.bamValueOrNull(firstPartySkillSource),
        "agent_id" to com.elroren.api.bamInt64NumberOrNull(agentId),
        "project_id" to com.elroren.api.bamInt64NumberOrNull(projectId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserEnabledSkillsRequest? {
            if (json == null) return null
            return PublicApiGetUserEnabledSkillsRequest(
                keyword = com.elroren.api.readString(json.fields["keyword"]),
                sortStrategy = ProductCommonSkillSortStrategy.fromJson(json.fields["sort_strategy"]),
                firstPartySkillSource = ProductCommonFirstPartySkillSource.fromJson(json.fields["first_party_skill_source"]),
                agentId = com.elroren.api.readInt64(json.fields["agent_id"]),
                projectId = com.elroren.api.readInt64(json.fields["project_id"])
            )
        }
    }
}
