/*
 * Describes a global-product lookup request as five optional fields, each mapped to a snake_case
 * JSON key. toJson and fromJson use the same five key names, so renaming a key means changing both
 * methods.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class AdminApiGetGlobalProductRequest(
    val entityType: ProductCommonProductEntityType? = null,
    val saleChannel: String? = null,
    val distributor: String? = null,
    val dimensionAttrs: Map<String, BamValue>? = null,
    val latest: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_type" to bamValueOrNull(entityType),
        "sale_channel" to bamValueOrNull(saleChannel),
        "distributor" to bamValueOrNull(distributor),
        "dimension_attrs" to bamValueOrNull(dimensionAttrs),
        "latest" to bamValueOrNull(latest),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetGlobalProductRequest? =
            json?.let {
                AdminApiGetGlobalProductRequest(
                    entityType = ProductCommonProductEntityType.fromJson(it.fields["entity_type"]),
                    saleChannel = readString(it.fields["sale_channel"]),
                    distributor = readString(it.fields["distributor"]),
                    dimensionAttrs = readJsonObject(it.fields["dimension_attrs"]),
                    latest = readBoolean(it.fields["latest"]),
                )
            }
    }
}
