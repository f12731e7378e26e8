/*
 * Holds the filters for a user product count query (source, entity types and user id) and maps
 * them to and from a BamValue object under snake_case keys, with toJson and fromJson using the
 * same keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList

data class PublicApiGetUserProductCountRequest(
    val source: ProductCommonUserProductSource? = null,
    val entityTypes: List<ProductCommonProductEntityType>? = null,
    val userId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "source" to source.bamValueOrNull(),
            "entity_types" to entityTypes.bamValueOrNull(),
            "user_id" to userId.bamInt64NumberOrNull(),
        )
    }

    companion object {
        /**
         * A null object gives a null request. userId is written with bamInt64NumberOrNull and read
         * with readInt64, so this String id crosses in int64 form rather than as text.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserProductCountRequest? {
            if (json == null) return null
            return PublicApiGetUserProductCountRequest(
                source = ProductCommonUserProductSource.fromJson(json.fields["source"]),
                entityTypes = json.fields["entity_types"].readList { ProductCommonProductEntityType.fromJson(it) },
                userId = json.fields["user_id"].readInt64(),
            )
        }
    }
}
