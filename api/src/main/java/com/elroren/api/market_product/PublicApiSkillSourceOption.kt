/*
 * Converts a skill source choice and its display name to and from a BAM object, with fromJson
 * reading back exactly the keys that toJson writes.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiSkillSourceOption(
    val source: ProductCommonSkillSource? = null,
    val showName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "source" to bamValueOrNull(source),
        "show_name" to bamValueOrNull(showName),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSkillSourceOption? {
            if (json == null) return null
            return PublicApiSkillSourceOption(
                source = ProductCommonSkillSource.fromJson(json.fields["source"]),
                showName = readString(json.fields["show_name"]),
            )
        }
    }
}
