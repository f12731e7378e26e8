/*
 * Carries extra SKU charge data, a quantity and a self-defined flag, serialised under the keys
 * quantity and is_self_define. The quantity stays a String on the Kotlin side: it is written
 * through bamInt64NumberOrNull and read back with readInt64, so callers pass int64 values as text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class ProductCommonChargeSKUExtra(
    /**
     * 字符值，int64
     */
    val quantity: String? = null,
    val isSelfDefine: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "quantity" to bamInt64NumberOrNull(quantity),
            "is_self_define" to bamValueOrNull(isSelfDefine)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonChargeSKUExtra? {
            // A null object gives a null extra instead of one with both fields unset.
            json ?: return null
            return ProductCommonChargeSKUExtra(
                quantity = json.fields["quantity"].readInt64(),
                isSelfDefine = json.fields["is_self_define"].readBoolean()
            )
        }
    }
}
