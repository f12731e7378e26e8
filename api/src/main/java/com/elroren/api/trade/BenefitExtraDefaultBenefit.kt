/*
 * Holds one extra default benefit and converts it to and from a BamValue object with snake_case
 * keys. toJson writes all eight properties under the same keys that fromJson reads, so the two
 * stay paired. The benefit type and the agreements are converted by their own fromJson methods.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Extra default benefit
 * 额外默认权益
 */
data class BenefitExtraDefaultBenefit(
    val resourceId: String? = null,
    val benefitType: CommonBenefitType? = null,
    val price: String? = null,
    val unit: String? = null,
    val freeQuota: Double? = null,
    val resourceName: String? = null,
    val iconUrl: String? = null,
    val agreements: List<BenefitBenefitAgreement>? = null
) : BamJsonSerializable {
    /**
     * Every property goes through bamValueOrNull, including the nested type and list. If you
     * rename a key here, change it in fromJson too, or the two sides stop matching.
     */
    override fun toJson() = bamObject(
        "resource_id" to bamValueOrNull(resourceId),
        "benefit_type" to bamValueOrNull(benefitType),
        "price" to bamValueOrNull(price),
        "unit" to bamValueOrNull(unit),
        "free_quota" to bamValueOrNull(freeQuota),
        "resource_name" to bamValueOrNull(resourceName),
        "icon_url" to bamValueOrNull(iconUrl),
        "agreements" to bamValueOrNull(agreements)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitExtraDefaultBenefit? {
            // Returns null only when json itself is null. Otherwise an instance is always built,
            // with each property read from its own key.
            if (json == null) return null
            // benefit_type is passed to CommonBenefitType.fromJson as the raw field value. Each
            // agreements element is unwrapped with readObject before
            // BenefitBenefitAgreement.fromJson converts it.
            return BenefitExtraDefaultBenefit(
            resourceId = json.fields["resource_id"].readString(),
            benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
            price = json.fields["price"].readString(),
            unit = json.fields["unit"].readString(),
            freeQuota = json.fields["free_quota"].readDouble(),
            resourceName = json.fields["resource_name"].readString(),
            iconUrl = json.fields["icon_url"].readString(),
            agreements = json.fields["agreements"].readList { x -> x.readObject { BenefitBenefitAgreement.fromJson(it) } }
            )
        }
    }
}
