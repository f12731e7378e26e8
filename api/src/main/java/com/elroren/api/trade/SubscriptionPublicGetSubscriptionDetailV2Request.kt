/*
 * Carries the query for a subscription detail lookup between Kotlin and the JSON object model.
 * toJson maps each property to its snake_case key, and fromJson reads the same keys back into a
 * new instance. The two directions must stay aligned key by key, since nothing else ties a
 * property to its JSON name.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property defaults to null, so callers set only the filters they need.
 */
data class SubscriptionPublicGetSubscriptionDetailV2Request(
    val benefitTypes: List<CommonBenefitType>? = null,
    val cozeAccountId: String? = null,
    val cozeAccountType: CommonCozeAccountType? = null,
    val withResourcePackage: Boolean? = null,
    val enterpriseId: String? = null,
    val forceGetBenefit: Boolean? = null,
) : BamJsonSerializable {
    /**
     * cozeAccountId is a String but is written with bamInt64NumberOrNull and read back with
     * readInt64. enterpriseId, also a String, uses bamValueOrNull and readString. Keep each pair
     * of helpers together when renaming or retyping either field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        *arrayOf(
            "benefit_types" to bamValueOrNull(benefitTypes),
            "coze_account_id" to bamInt64NumberOrNull(cozeAccountId),
            "coze_account_type" to bamValueOrNull(cozeAccountType),
            "with_resource_package" to bamValueOrNull(withResourcePackage),
            "enterprise_id" to bamValueOrNull(enterpriseId),
            "force_get_benefit" to bamValueOrNull(forceGetBenefit),
        )
    )

    companion object {
        // Returns null only when json is null, and an absent key leaves its property null. Each
        // element of benefit_types is decoded by CommonBenefitType.fromJson through the lambda
        // passed to readList.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionDetailV2Request? {
            if (json == null) return null
            return SubscriptionPublicGetSubscriptionDetailV2Request(
                benefitTypes = readList(json.fields["benefit_types"]) { value -> CommonBenefitType.fromJson(value) },
                cozeAccountId = readInt64(json.fields["coze_account_id"]),
                cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
                withResourcePackage = readBoolean(json.fields["with_resource_package"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                forceGetBenefit = readBoolean(json.fields["force_get_benefit"]),
            )
        }
    }
}
