/*
 * Describes a benefit's metadata (unit, benefit type, resource ID and a free-form basic_meta_info
 * block) and converts it to and from a BamValue object using matching snake_case keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/**
 * Benefit meta info
 *
 * @property basicMetaInfo Basic meta info
 * @property unit Unit
 * @property benefitType Benefit type (common.BenefitType)
 * @property resourceId Resource ID
 */
data class BenefitBenefitMetaInfo(
    val basicMetaInfo: Map<String, BamValue>? = null,
    val unit: String? = null,
    val benefitType: CommonBenefitType? = null,
    val resourceId: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * basic_meta_info is read with readJsonObject into a Map of BamValue entries, not a typed
         * class, so callers must look up its keys themselves. benefitType is decoded by
         * CommonBenefitType.fromJson, and a null input object returns null.
         */
        fun fromJson(json: BamValue.ObjectValue?): BenefitBenefitMetaInfo? {
            if (json == null) return null
            return BenefitBenefitMetaInfo(
                basicMetaInfo = readJsonObject(json.fields["basic_meta_info"]),
                unit = readString(json.fields["unit"]),
                benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
                resourceId = readString(json.fields["resource_id"]),
            )
        }
    }

    /**
     * Writes the same four keys fromJson reads. basicMetaInfo is passed to bamValueOrNull as the
     * map itself.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "basic_meta_info" to bamValueOrNull(basicMetaInfo),
        "unit" to bamValueOrNull(unit),
        "benefit_type" to bamValueOrNull(benefitType),
        "resource_id" to bamValueOrNull(resourceId),
    )
}
