/*
 * Holds the skill-specific extras of a listing: a sub type, and dataset schemas kept as one
 * string. It converts them to and from Bam JSON under the keys sub_type and dataset_schemas.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiListingSkillExtra(
    val subType: ProductCommonSkillSubType? = null,

    val datasetSchemas: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "sub_type" to bamValueOrNull(subType),
        "dataset_schemas" to bamValueOrNull(datasetSchemas),
    )

    companion object {
        // Returns null for a null tree; the sub type is matched by
        // ProductCommonSkillSubType.fromJson from the raw value.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiListingSkillExtra? {
            if (json == null) {
                return null
            }
            return PublicApiListingSkillExtra(
                ProductCommonSkillSubType.fromJson(json.fields["sub_type"]),
                readString(json.fields["dataset_schemas"]),
            )
        }
    }
}
