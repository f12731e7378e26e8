/*
 * Carries the parameters of the V2 subscription detail request and maps them to and from
 * snake_case keys of a BamValue object. toJson and fromJson use the same six keys, so a field
 * written by one is looked up under that key by the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class SubscriptionPublicGetSubscriptionDetailV2Request(
    val benefitTypes: List<CommonBenefitType>? = null,
    val cozeAccountId: String? = null,
    val cozeAccountType: CommonCozeAccountType? = null,
    val withResourcePackage: Boolean? = null,
    val enterpriseId: String? = null,
    val forceGetBenefit: Boolean? = null,
) : BamJsonSerializable {
    /**
     * cozeAccountId is a String in Kotlin but is written with bamInt64NumberOrNull, and fromJson
     * reads it back with readInt64, so it goes under coze_account_id as a 64-bit number. Every
     * other field goes through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "benefit_types" to bamValueOrNull(benefitTypes),
        "coze_account_id" to bamInt64NumberOrNull(cozeAccountId),
        "coze_account_type" to bamValueOrNull(cozeAccountType),
        "with_resource_package" to bamValueOrNull(withResourcePackage),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "force_get_benefit" to bamValueOrNull(forceGetBenefit),
    )

    companion object {
        // Enum-typed fields are decoded by their own fromJson. Each benefit_types element passes
        // through CommonBenefitType.fromJson by way of readList, and coze_account_type is passed
        // straight from its raw field value to CommonCozeAccountType.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionDetailV2Request? = json?.let {
            SubscriptionPublicGetSubscriptionDetailV2Request(
                benefitTypes = readList(it.fields["benefit_types"]) { CommonBenefitType.fromJson(it) },
                cozeAccountId = readInt64(it.fields["coze_account_id"]),
                cozeAccountType = CommonCozeAccountType.fromJson(it.fields["coze_account_type"]),
                withResourcePackage = readBoolean(it.fields["with_resource_package"]),
                enterpriseId = readString(it.fields["enterprise_id"]),
                forceGetBenefit = readBoolean(it.fields["force_get_benefit"]),
            )
        }
    }
}
