/*
 * Describes the query for a paged listing of a user's favorites and converts it to and from the
 * BamValue object tree. toJson writes each property under a snake_case key, and the companion
 * fromJson reads the same keys back. A key renamed on one side must be renamed on the other, or
 * the value is lost on a round trip. Every property is nullable with a null default, so callers
 * set only the filters they need.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class PublicApiGetUserFavoriteListV2Request(
    val cursorId: String? = null,
    val pageSize: Double? = null,
    val entityType: ProductCommonProductEntityType? = null,
    val sortType: ProductCommonSortType? = null,
    val keyword: String? = null,
    val source: ProductCommonFavoriteListSource? = null,
    val needUserTriggerConfig: Boolean? = null,
    val beginAt: String? = null,
    val endAt: String? = null,
    val entityTypes: List<ProductCommonProductEntityType>? = null,
    val organizationId: String? = null,
) : BamJsonSerializable {
    /**
     * The three String properties beginAt, endAt and organizationId go through
     * bamInt64NumberOrNull rather than bamValueOrNull, and fromJson reads them back with
     * readInt64. So Kotlin holds them as text while the JSON form is a 64-bit integer, and
     * changing only one side breaks that pairing.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cursor_id" to bamValueOrNull(cursorId),
        "page_size" to bamValueOrNull(pageSize),
        "entity_type" to bamValueOrNull(entityType),
        "sort_type" to bamValueOrNull(sortType),
        "keyword" to bamValueOrNull(keyword),
        "source" to bamValueOrNull(source),
        "need_user_trigger_config" to bamValueOrNull(needUserTriggerConfig),
        "begin_at" to bamInt64NumberOrNull(beginAt),
        "end_at" to bamInt64NumberOrNull(endAt),
        "entity_types" to bamValueOrNull(entityTypes),
        "organization_id" to bamInt64NumberOrNull(organizationId),
    )

    companion object {
        // A null object gives null. Otherwise each key is decoded by its read helper, and the
        // ProductCommon fields, including every element of entity_types, are decoded by those
        // types' own fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserFavoriteListV2Request? {
            if (json == null) return null
            return PublicApiGetUserFavoriteListV2Request(
                cursorId = readString(json.fields["cursor_id"]),
                pageSize = readDouble(json.fields["page_size"]),
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                sortType = ProductCommonSortType.fromJson(json.fields["sort_type"]),
                keyword = readString(json.fields["keyword"]),
                source = ProductCommonFavoriteListSource.fromJson(json.fields["source"]),
                needUserTriggerConfig = readBoolean(json.fields["need_user_trigger_config"]),
                beginAt = readInt64(json.fields["begin_at"]),
                endAt = readInt64(json.fields["end_at"]),
                entityTypes = readList(json.fields["entity_types"]) { ProductCommonProductEntityType.fromJson(it) },
                organizationId = readInt64(json.fields["organization_id"]),
            )
        }
    }
}
