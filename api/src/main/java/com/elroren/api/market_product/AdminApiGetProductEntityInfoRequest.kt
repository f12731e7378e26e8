/*
 * Carries a request for one product entity, given by its type and its id, to and from a BamValue
 * object. ProductCommonProductEntityType handles the type both when writing and when reading. The
 * id is a String but uses the Int64 helpers.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class AdminApiGetProductEntityInfoRequest(val entityType: ProductCommonProductEntityType? = null, val entityId: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("entity_type" to bamValueOrNull(entityType), "entity_id" to bamInt64NumberOrNull(entityId))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetProductEntityInfoRequest? {
            if (json == null) return null
            return AdminApiGetProductEntityInfoRequest(ProductCommonProductEntityType.fromJson(json.fields["entity_type"]), readInt64(json.fields["entity_id"]))
        }
    }
}
