/*
 * Describes one benefit entry: a resource id, a benefit type, and OapiBenefitBenefitTypeInfoItem
 * values, where basic and effective are single items and extra is a list. toJson writes all five
 * fields under snake_case keys, and fromJson reads the same keys. Each item is handed to
 * OapiBenefitBenefitTypeInfoItem's parser.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class OapiBenefitBenefitInfo(
    val resourceId: String? = null,
    val benefitType: String? = null,
    val basic: OapiBenefitBenefitTypeInfoItem? = null,
    val extra: List<OapiBenefitBenefitTypeInfoItem>? = null,
    val effective: OapiBenefitBenefitTypeInfoItem? = null,
) : BamJsonSerializable {
    override public fun toJson(): BamValue.ObjectValue = bamObject(
        "resource_id" to bamValueOrNull(resourceId),
        "benefit_type" to bamValueOrNull(benefitType),
        "basic" to bamValueOrNull(basic),
        "extra" to bamValueOrNull(extra),
        "effective" to bamValueOrNull(effective),
    )

    public companion object {
        // Returns null only when the input object itself is null; a missing key reaches the read
        // helpers as a null map lookup.
        public fun fromJson(json: BamValue.ObjectValue?): OapiBenefitBenefitInfo? = json?.let {
            OapiBenefitBenefitInfo(
                resourceId = readString(it.fields["resource_id"]),
                benefitType = readString(it.fields["benefit_type"]),
                basic = readObject(it.fields["basic"], OapiBenefitBenefitTypeInfoItem.Companion::fromJson),
                extra = readList(it.fields["extra"]) {
                    readObject(it, OapiBenefitBenefitTypeInfoItem.Companion::fromJson)
                },
                effective = readObject(it.fields["effective"], OapiBenefitBenefitTypeInfoItem.Companion::fromJson),
            )
        }
    }
}
