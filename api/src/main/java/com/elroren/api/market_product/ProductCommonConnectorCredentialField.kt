/*
 * Converts a connector credential field between its Kotlin form and a BAM object keyed by
 * snake_case names. toJson writes all four properties, and fromJson reads the same keys back. The
 * location value goes to the enum's own lookup, and the tips object goes to
 * ProductCommonConnectorCredentialFieldTips.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProductCommonConnectorCredentialField(
    val fieldKey: String? = null,
    val location: ProductCommonConnectorCredentialFieldLocation? = null,
    val fieldShowName: String? = null,
    val tips: ProductCommonConnectorCredentialFieldTips? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "field_key" to fieldKey.bamValueOrNull(),
        "location" to location.bamValueOrNull(),
        "field_show_name" to fieldShowName.bamValueOrNull(),
        "tips" to tips.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonConnectorCredentialField? {
            if (json == null) {
                return null
            }
            // A null object gives null. Otherwise the arguments are passed by position, so their
            // order must follow the constructor's property order.
            return ProductCommonConnectorCredentialField(
                json.fields["field_key"].readString(),
                ProductCommonConnectorCredentialFieldLocation.fromJson(json.fields["location"]),
                json.fields["field_show_name"].readString(),
                json.fields["tips"].readObject { ProductCommonConnectorCredentialFieldTips.fromJson(it) },
            )
        }
    }
}
