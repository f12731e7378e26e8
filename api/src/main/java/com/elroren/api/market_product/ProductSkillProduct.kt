/*
 * Maps a product-to-skill record between Kotlin fields and a BAM object. The two IDs are typed as
 * String but are encoded with bamInt64NumberOrNull and decoded with readInt64, so an ID field
 * holds the number's text form. Names, the description and the two flags go through the generic
 * value helpers. Keys in toJson and fromJson must stay identical for a round trip to restore every
 * field.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProductSkillProduct(
    val productID: String? = null,
    val skillID: String? = null,
    val productName: String? = null,
    val productDescription: String? = null,
    val isPaid: Boolean? = null,
    val skillNeedAuth: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "ProductID" to bamInt64NumberOrNull(productID),
            "SkillID" to bamInt64NumberOrNull(skillID),
            "ProductName" to bamValueOrNull(productName),
            "ProductDescription" to bamValueOrNull(productDescription),
            "IsPaid" to bamValueOrNull(isPaid),
            "SkillNeedAuth" to bamValueOrNull(skillNeedAuth),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductSkillProduct? {
            if (json == null) return null
            return ProductSkillProduct(
                productID = json.fields["ProductID"].readInt64(),
                skillID = json.fields["SkillID"].readInt64(),
                productName = json.fields["ProductName"].readString(),
                productDescription = json.fields["ProductDescription"].readString(),
                isPaid = json.fields["IsPaid"].readBoolean(),
                skillNeedAuth = json.fields["SkillNeedAuth"].readBoolean(),
            )
        }
    }
}
