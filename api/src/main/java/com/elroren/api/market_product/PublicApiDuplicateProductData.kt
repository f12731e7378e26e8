/*
 * Carries the identifiers returned after a product is duplicated. It converts between this class
 * and a BamValue object keyed new_entity_id and new_plugin_id. toJson and fromJson use the same
 * keys, so a round trip keeps both fields.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PublicApiDuplicateProductData(
    val newEntityId: String? = null,
    val newPluginId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "new_entity_id" to newEntityId.bamInt64NumberOrNull(),
        "new_plugin_id" to newPluginId.bamInt64NumberOrNull()
    )

    companion object {
        // A null input yields null rather than an instance with empty fields.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiDuplicateProductData? =
            json?.let {
                PublicApiDuplicateProductData(
                    newEntityId = it.fields["new_entity_id"].readInt64(),
                    newPluginId = it.fields["new_plugin_id"].readInt64()
                )
            }
    }
}
