/*
 * Describes a paged query for a user's products by cursor, limit, source, a single entity type or
 * a list of them, a begin and end bound and a user id. toJson and fromJson map each field to one
 * snake_case key in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class PublicApiGetUserProductListRequest(
    val entityType: ProductCommonProductEntityType? = null,
    val cursor: String? = null,
    val limit: Double? = null,
    val source: ProductCommonUserProductSource? = null,
    val beginAt: String? = null,
    val endAt: String? = null,
    val userId: String? = null,
    val entityTypes: List<ProductCommonProductEntityType>? = null,
) : BamJsonSerializable {
    /**
     * beginAt, endAt and userId are Strings here but are written with bamInt64NumberOrNull, so
     * they go out in int64 form. The other fields, including the Double limit, use bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "entity_type" to entityType.bamValueOrNull(),
            "cursor" to cursor.bamValueOrNull(),
            "limit" to limit.bamValueOrNull(),
            "source" to source.bamValueOrNull(),
            "begin_at" to beginAt.bamInt64NumberOrNull(),
            "end_at" to endAt.bamInt64NumberOrNull(),
            "user_id" to userId.bamInt64NumberOrNull(),
            "entity_types" to entityTypes.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserProductListRequest? {
            // A null object gives a null request. The three int64 fields come back through
            // readInt64. The enum fields use their own fromJson, applied to each element of
            // entity_types through readList.
            if (json == null) return null
            return PublicApiGetUserProductListRequest(
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                cursor = json.fields["cursor"].readString(),
                limit = json.fields["limit"].readDouble(),
                source = ProductCommonUserProductSource.fromJson(json.fields["source"]),
                beginAt = json.fields["begin_at"].readInt64(),
                endAt = json.fields["end_at"].readInt64(),
                userId = json.fields["user_id"].readInt64(),
                entityTypes = json.fields["entity_types"].readList { ProductCommonProductEntityType.fromJson(it) },
            )
        }
    }
}
