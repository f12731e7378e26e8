/*
 * Holds the tip shown for a credential field, which is a text value with its display type and a
 * link. It converts the tip to and from a BAM object under the keys value, value_type and url.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProductCommonConnectorCredentialFieldTips(
    val value: String? = null,
    val valueType: ProductCommonProductShowInfoValueType? = null,
    val url: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "value" to value.bamValueOrNull(),
        "value_type" to valueType.bamValueOrNull(),
        "url" to url.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonConnectorCredentialFieldTips? {
            if (json == null) {
                return null
            }
            return ProductCommonConnectorCredentialFieldTips(
                json.fields["value"].readString(),
                ProductCommonProductShowInfoValueType.fromJson(json.fields["value_type"]),
                json.fields["url"].readString(),
            )
        }
    }
}
