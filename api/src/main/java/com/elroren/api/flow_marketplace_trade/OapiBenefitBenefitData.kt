/*
 * Holds benefit data: one basic info object plus a list of benefit entries. toJson and fromJson
 * use the keys basic_info and benefit_info. Parsing hands each nested object to the companion
 * fromJson of its own type, so the tree is built from the leaves up.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class OapiBenefitBenefitData(
    val basicInfo: OapiBenefitBasicInfo? = null,
    val benefitInfo: List<OapiBenefitBenefitInfo>? = null,
) : BamJsonSerializable {
    override public fun toJson(): BamValue.ObjectValue = bamObject(
        "basic_info" to bamValueOrNull(basicInfo),
        "benefit_info" to bamValueOrNull(benefitInfo),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OapiBenefitBenefitData? = json?.let {
            OapiBenefitBenefitData(
                basicInfo = readObject(it.fields["basic_info"], OapiBenefitBasicInfo.Companion::fromJson),
                benefitInfo = readList(it.fields["benefit_info"]) {
                    readObject(it, OapiBenefitBenefitInfo.Companion::fromJson)
                },
            )
        }
    }
}
