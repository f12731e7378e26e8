/*
 * Holds the query for fetching a user's skills and converts it to and from a BamValue object tree,
 * mapping each camelCase property to a snake_case key. toJson writes the same ten keys that the
 * companion fromJson reads. Nested enum-like types and the sources list convert themselves through
 * their own fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller sets only the filters it needs. agentId is stored
 * as a String even though it is written and read with the int64 helpers.
 */
data class PublicApiGetUserSkillsRequest(
    val cursor: String? = null,
    val pageSize: Double? = null,
    val sources: List<ProductCommonSkillSource>? = null,
    val ownerType: ProductCommonEntityOwnerType? = null,
    val keyword: String? = null,
    val sortStrategy: ProductCommonSkillSortStrategy? = null,
    val agentId: String? = null,
    val syncStatus: ProductCommonSkillSyncStatus? = null,
    val scope: ProductCommonUserSkillScope? = null,
    val firstPartySkillSource: ProductCommonFirstPartySkillSource? = null,
) : BamJsonSerializable {
    /**
     * Every key goes through bamValueOrNull except agent_id, which uses bamInt64NumberOrNull. The
     * String id is therefore handed to an int64 number writer rather than a plain value writer.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "cursor" to bamValueOrNull(cursor),
            "page_size" to bamValueOrNull(pageSize),
            "sources" to bamValueOrNull(sources),
            "owner_type" to bamValueOrNull(ownerType),
            "keyword" to bamValueOrNull(keyword),
            "sort_strategy" to bamValueOrNull(sortStrategy),
            "agent_id" to bamInt64NumberOrNull(agentId),
            "sync_status" to bamValueOrNull(syncStatus),
            "scope" to bamValueOrNull(scope),
            "first_party_skill_source" to bamValueOrNull(firstPartySkillSource),
        )

    companion object {
        // Takes a nullable object and returns null when it is null, so an absent nested request
        // can be passed straight through.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserSkillsRequest? =
            if (json == null) {
                null
            } else {
                // Fields are looked up by their snake_case keys. agent_id is read with readInt64
                // to match the int64 writer in toJson. sources is built element by element through
                // readList with ProductCommonSkillSource.fromJson.
                PublicApiGetUserSkillsRequest(
                    cursor = readString(json.fields["cursor"]),
                    pageSize = readDouble(json.fields["page_size"]),
                    sources = readList(json.fields["sources"]) { ProductCommonSkillSource.fromJson(it) },
                    ownerType = ProductCommonEntityOwnerType.fromJson(json.fields["owner_type"]),
                    keyword = readString(json.fields["keyword"]),
                    sortStrategy = ProductCommonSkillSortStrategy.fromJson(json.fields["sort_strategy"]),
                    agentId = readInt64(json.fields["agent_id"]),
                    syncStatus = ProductCommonSkillSyncStatus.fromJson(json.fields["sync_status"]),
                    scope = ProductCommonUserSkillScope.fromJson(json.fields["scope"]),
                    firstPartySkillSource = ProductCommonFirstPartySkillSource.fromJson(json.fields["first_party_skill_source"]),
                )
            }
    }
}
