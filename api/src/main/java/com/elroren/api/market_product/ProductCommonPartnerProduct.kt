/*
 * Converts a wire object holding an account id, an account name and a product code into this data
 * class and back; fromJson returns null for a null object, and toJson writes the same three keys
 * that fromJson reads.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProductCommonPartnerProduct(
    val accountId: String? = null,
    val accountName: String? = null,
    val productCode: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonPartnerProduct? {
            if (json == null) return null
            return ProductCommonPartnerProduct(
                accountId = readInt64(json.fields["account_id"]),
                accountName = readString(json.fields["account_name"]),
                productCode = readString(json.fields["product_code"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "account_id" to accountId.bamInt64NumberOrNull(),
        "account_name" to accountName.bamValueOrNull(),
        "product_code" to productCode.bamValueOrNull(),
    )
}
