/*
 * Holds one default benefit entry as nullable fields and converts it to and from a BAM object. The
 * object's keys are the snake_case forms of the property names. toJson builds the object field by
 * field. The companion's fromJson reads the same keys back, handing the benefit type to
 * CommonBenefitType and each agreement to BenefitBenefitAgreement.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so an instance can be built from a partial object with any
 * subset of keys present.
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
     * Each key written here must match the key read in fromJson, or that value is lost on a round
     * trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "resource_id" to resourceId.bamValueOrNull(),
        "benefit_type" to benefitType.bamValueOrNull(),
        "price" to price.bamValueOrNull(),
        "unit" to unit.bamValueOrNull(),
        "free_quota" to freeQuota.bamValueOrNull(),
        "resource_name" to resourceName.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "agreements" to agreements.bamValueOrNull()
    )

    companion object {
        // A null input yields null rather than an instance with all fields empty.
        fun fromJson(json: BamValue.ObjectValue?): BenefitExtraDefaultBenefit? {
            val value = json ?: return null
            // Each agreements element is unwrapped with readObject before it is passed to
            // BenefitBenefitAgreement.fromJson.
            return BenefitExtraDefaultBenefit(
                resourceId = readString(value.fields["resource_id"]),
                benefitType = CommonBenefitType.fromJson(value.fields["benefit_type"]),
                price = readString(value.fields["price"]),
                unit = readString(value.fields["unit"]),
                freeQuota = readDouble(value.fields["free_quota"]),
                resourceName = readString(value.fields["resource_name"]),
                iconUrl = readString(value.fields["icon_url"]),
                agreements = readList(value.fields["agreements"]) { readObject(it) { item -> BenefitBenefitAgreement.fromJson(item) } }
            )
        }
    }
}
