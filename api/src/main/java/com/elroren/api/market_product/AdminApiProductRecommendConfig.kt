/*
 * Describes a product's recommendation settings: an index, begin and expire times in seconds, a
 * user count base and an entity type. Writing and reading use the same keys for each field. The
 * four String fields use the int64 helpers in both directions, while index is a Double read with
 * readDouble.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64

data class AdminApiProductRecommendConfig(
    val productId: String? = null,
    val index: Double? = null,
    val indexExpireTimeSecond: String? = null,
    val userCountBase: String? = null,
    val indexBeginTimeSecond: String? = null,
    val entityType: ProductCommonProductEntityType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_id" to bamInt64NumberOrNull(productId),
        "index" to bamValueOrNull(index),
        "index_expire_time_second" to bamInt64NumberOrNull(indexExpireTimeSecond),
        "user_count_base" to bamInt64NumberOrNull(userCountBase),
        "index_begin_time_second" to bamInt64NumberOrNull(indexBeginTimeSecond),
        "entity_type" to bamValueOrNull(entityType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiProductRecommendConfig? {
            if (json == null) return null
            return AdminApiProductRecommendConfig(
                productId = readInt64(json.fields["product_id"]),
                index = readDouble(json.fields["index"]),
                indexExpireTimeSecond = readInt64(json.fields["index_expire_time_second"]),
                userCountBase = readInt64(json.fields["user_count_base"]),
                indexBeginTimeSecond = readInt64(json.fields["index_begin_time_second"]),
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
            )
        }
    }
}
