/*
 * Groups a product's base, operational and skill info into one BamValue object. Each part is
 * encoded with bamValueOrNull and decoded through readObject by that part's own fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ProductProductInfoV2(
    val productBaseInfo: ProductProductBaseInfo? = null,
    val productOpInfo: ProductProductOpInfo? = null,
    val skillInfo: ProductSkillInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProductBaseInfo" to bamValueOrNull(productBaseInfo),
        "ProductOpInfo" to bamValueOrNull(productOpInfo),
        "SkillInfo" to bamValueOrNull(skillInfo),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductProductInfoV2? {
            return json?.let {
                // The three parts are decoded independently of one another. Each key here must
                // match its key in toJson, or the round trip loses that part.
                ProductProductInfoV2(
                    productBaseInfo = readObject(json.fields["ProductBaseInfo"]) { ProductProductBaseInfo.fromJson(it) },
                    productOpInfo = readObject(json.fields["ProductOpInfo"]) { ProductProductOpInfo.fromJson(it) },
                    skillInfo = readObject(json.fields["SkillInfo"]) { ProductSkillInfo.fromJson(it) },
                )
            }
        }
    }
}
