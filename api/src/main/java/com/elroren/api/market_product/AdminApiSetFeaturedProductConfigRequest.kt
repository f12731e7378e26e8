/*
 * Carries an op type, a featured-product config and an entity type for the set-featured-config
 * admin call, and converts them to and from a keyed BAM object. toJson and fromJson use the same
 * three snake_case keys, so renaming a key on only one side breaks round-tripping.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AdminApiSetFeaturedProductConfigRequest(
    val opType: AdminApiSetFeaturedProductConfigOpType? = null,
    val config: AdminApiFeaturedProductConfig? = null,
    val entityType: ProductCommonProductEntityType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "op_type" to bamValueOrNull(opType),
        "config" to bamValueOrNull(config),
        "entity_type" to bamValueOrNull(entityType),
    )

    companion object {
        // A null object gives null, not an empty request; each field is then decoded by its own
        // type's fromJson or reader.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetFeaturedProductConfigRequest? {
            if (json == null) return null
            return AdminApiSetFeaturedProductConfigRequest(
                opType = AdminApiSetFeaturedProductConfigOpType.fromJson(json.fields["op_type"]),
                config = json.fields["config"].readObject { AdminApiFeaturedProductConfig.fromJson(it) },
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
            )
        }
    }
}
