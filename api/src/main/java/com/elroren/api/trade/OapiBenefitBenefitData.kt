/*
 * Wraps the basic info and the list of benefit entries of a benefit payload, converting them to
 * and from BamValue objects under the keys basic_info and benefit_info.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Benefit payload.
 *
 * @property basicInfo Basic benefit information.
 * @property benefitInfo Benefit entries.
 */
data class OapiBenefitBenefitData(
    val basicInfo: OapiBenefitBasicInfo? = null,
    val benefitInfo: List<OapiBenefitBenefitInfo>? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "basic_info" to bamValueOrNull(basicInfo),
        "benefit_info" to bamValueOrNull(benefitInfo),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OapiBenefitBenefitData? {
            if (json == null) return null
            // Parsing is delegated to OapiBenefitBasicInfo.fromJson for basic_info, and for
            // benefit_info each list element goes through readObject and then
            // OapiBenefitBenefitInfo.fromJson, one call per element, so a key or shape change in
            // those types changes this parse too.
            return OapiBenefitBenefitData(
                basicInfo = readObject(json.fields["basic_info"]) { OapiBenefitBasicInfo.fromJson(it) },
                benefitInfo = readList(json.fields["benefit_info"]) { element -> readObject(element) { OapiBenefitBenefitInfo.fromJson(it) } },
            )
        }
    }
}
