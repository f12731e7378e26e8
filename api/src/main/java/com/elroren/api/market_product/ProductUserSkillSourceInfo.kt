/*
 * Holds a skill ID, its source and a product ID, and converts them to and from a BAM object under
 * the keys "SkillID", "SkillSource" and "ProductID". toJson and fromJson use the same three keys,
 * so each field is written and read under one name.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class ProductUserSkillSourceInfo(
    val skillID: String? = null,
    val skillSource: ProductCommonSkillSource? = null,
    val productID: String? = null,
) : BamJsonSerializable {

    /**
     * Both IDs are held as strings but go through the Int64 helpers when written and read. The
     * source object is handed to ProductCommonSkillSource to handle.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "SkillID" to skillID.bamInt64NumberOrNull(),
        "SkillSource" to skillSource.bamValueOrNull(),
        "ProductID" to productID.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductUserSkillSourceInfo? {
            // A null object gives null rather than an instance with every field empty.
            if (json == null) return null
            return ProductUserSkillSourceInfo(
                skillID = (json.fields["SkillID"]).readInt64(),
                skillSource = ProductCommonSkillSource.fromJson((json.fields["SkillSource"])),
                productID = (json.fields["ProductID"]).readInt64(),
            )
        }
    }
}
