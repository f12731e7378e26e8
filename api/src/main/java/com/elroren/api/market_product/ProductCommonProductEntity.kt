/*
 * Identifies a product entity by type, id and version, and converts it to and from a BamValue
 * object. The type goes through ProductCommonProductEntityType's wire codes, while the id and
 * version are Strings in Kotlin that are written with the int64 number helper and read with
 * readInt64.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class ProductCommonProductEntity(
    val entityType: ProductCommonProductEntityType? = null,
    val entityId: String? = null,
    val entityVersion: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_type" to bamValueOrNull(entityType),
        "entity_id" to bamInt64NumberOrNull(entityId),
        "entity_version" to bamInt64NumberOrNull(entityVersion),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonProductEntity? {
            // A null input gives null; any other object always yields an instance.
            if (json == null) return null
            return ProductCommonProductEntity(
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                entityId = json.fields["entity_id"].readInt64(),
                entityVersion = json.fields["entity_version"].readInt64(),
            )
        }
    }
}
