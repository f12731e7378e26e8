/*
 * Describes the benefit for one resource: two string fields plus three slots of
 * OapiBenefitBenefitTypeInfoItem, which are basic, a list named extra and effective. toJson writes
 * each property under its snake_case key, and fromJson reads the same keys back and hands each
 * nested object to OapiBenefitBenefitTypeInfoItem.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Benefit entry for one resource.
 *
 * @property resourceId Resource identifier.
 * @property benefitType Benefit type.
 * @property basic Basic benefit type item.
 * @property extra Extra benefit type items.
 * @property effective Effective benefit type item.
 */
data class OapiBenefitBenefitInfo(
    val resourceId: String? = null,
    val benefitType: String? = null,
    val basic: OapiBenefitBenefitTypeInfoItem? = null,
    val extra: List<OapiBenefitBenefitTypeInfoItem>? = null,
    val effective: OapiBenefitBenefitTypeInfoItem? = null,
) : BamJsonSerializable {

    /**
     * The keys here must match those read in fromJson; renaming a key on only one side would make
     * the other side miss that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "resource_id" to bamValueOrNull(resourceId),
        "benefit_type" to bamValueOrNull(benefitType),
        "basic" to bamValueOrNull(basic),
        "extra" to bamValueOrNull(extra),
        "effective" to bamValueOrNull(effective),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OapiBenefitBenefitInfo? {
            if (json == null) return null
            // basic, each element of extra and effective all go through the same
            // OapiBenefitBenefitTypeInfoItem.fromJson, so the three slots share one shape, while
            // resource_id and benefit_type are read as strings.
            return OapiBenefitBenefitInfo(
                resourceId = readString(json.fields["resource_id"]),
                benefitType = readString(json.fields["benefit_type"]),
                basic = readObject(json.fields["basic"]) { OapiBenefitBenefitTypeInfoItem.fromJson(it) },
                extra = readList(json.fields["extra"]) { element -> readObject(element) { OapiBenefitBenefitTypeInfoItem.fromJson(it) } },
                effective = readObject(json.fields["effective"]) { OapiBenefitBenefitTypeInfoItem.fromJson(it) },
            )
        }
    }
}
