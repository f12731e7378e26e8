/*
 * Maps a global product's meta info between the BAM value tree and a Kotlin data class. toJson
 * writes each property under a snake_case key, and the companion fromJson reads the same keys
 * back, so the two key lists must change together. Every property is nullable with a null default,
 * so a partly filled instance can still be built.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PublicApiGlobalProductMetaInfo(
    val productId: String? = null,
    val entityType: ProductCommonProductEntityType? = null,
    val status: ProductCommonProductStatus? = null,
    val name: String? = null,
    val description: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_id" to bamInt64NumberOrNull(productId),
        "entity_type" to bamValueOrNull(entityType),
        "status" to bamValueOrNull(status),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiGlobalProductMetaInfo? {
            // A null object gives a null result rather than an empty instance, so callers must
            // handle null.
            if (json == null) {
                return null
            }
            return PublicApiGlobalProductMetaInfo(
                productId = readInt64(json.fields["product_id"]),
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                status = ProductCommonProductStatus.fromJson(json.fields["status"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
            )
        }
    }
}
