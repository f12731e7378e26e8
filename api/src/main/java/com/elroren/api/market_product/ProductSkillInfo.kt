/*
 * Holds a name and description pair and converts it to and from a BAM object. toJson and fromJson
 * use the same two keys, so renaming one key means changing both methods.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProductSkillInfo(
    val name: String? = null,
    val description: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "Name" to bamValueOrNull(name),
            "Description" to bamValueOrNull(description),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductSkillInfo? {
            // A null object gives null, so callers must handle a missing result.
            if (json == null) return null
            return ProductSkillInfo(
                name = json.fields["Name"].readString(),
                description = json.fields["Description"].readString(),
            )
        }
    }
}
