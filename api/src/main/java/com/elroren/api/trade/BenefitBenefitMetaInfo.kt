/*
 * Converts benefit meta information to and from a BamValue object, pairing each property with a
 * snake_case key that toJson and fromJson use identically.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class BenefitBenefitMetaInfo(
    val basicMetaInfo: Map<String, BamValue>? = null,
    val unit: String? = null,
    val benefitType: CommonBenefitType? = null,
    val resourceId: String? = null,
) : BamJsonSerializable {
    /**
     * basic_meta_info is written back as the map itself through bamValueOrNull, with no per-entry
     * conversion in this class.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "basic_meta_info" to bamValueOrNull(basicMetaInfo),
        "unit" to bamValueOrNull(unit),
        "benefit_type" to bamValueOrNull(benefitType),
        "resource_id" to bamValueOrNull(resourceId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitBenefitMetaInfo? {
            val obj = json ?: return null
            return BenefitBenefitMetaInfo(
                basicMetaInfo = readJsonObject(obj.fields["basic_meta_info"]),
                unit = readString(obj.fields["unit"]),
                benefitType = CommonBenefitType.fromJson(obj.fields["benefit_type"]),
                resourceId = readString(obj.fields["resource_id"]),
            )
        }
    }
}
