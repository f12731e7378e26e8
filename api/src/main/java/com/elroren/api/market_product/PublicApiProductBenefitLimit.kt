/*
 * Describes a limit tied to one benefit type, with a label and a tips text, and converts it to and
 * from a BAM JSON object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiProductBenefitLimit(
    val benefitType: BenefitCommonBenefitType? = null,
    val label: String? = null,
    val tips: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "benefit_type" to bamValueOrNull(benefitType),
        "label" to bamValueOrNull(label),
        "tips" to bamValueOrNull(tips)
    )
    companion object {
        // benefit_type is parsed by BenefitCommonBenefitType.fromJson, which takes the raw field
        // value rather than going through readString like the other two fields.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiProductBenefitLimit? =
            json?.let { PublicApiProductBenefitLimit(
                benefitType = BenefitCommonBenefitType.fromJson(json.fields["benefit_type"]),
                label = readString(json.fields["label"]),
                tips = readString(json.fields["tips"])
            ) }
    }
}
