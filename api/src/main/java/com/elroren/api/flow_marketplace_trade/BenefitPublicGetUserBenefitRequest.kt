/*
 * Carries the filter for a user-benefit lookup: the benefit types wanted, whether only extra ones
 * are wanted, and the resource, enterprise and account type it concerns. toJson writes five
 * snake_case keys and fromJson reads the same five, so renaming a key on one side only breaks the
 * round trip.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

data class BenefitPublicGetUserBenefitRequest(
    val benefitTypes: List<CommonBenefitType>? = null,
    val withExtraOnly: Boolean? = null,
    val resourceId: String? = null,
    val enterpriseId: String? = null,
    val accountType: CommonCozeAccountType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "benefit_types" to benefitTypes.bamValueOrNull(),
        "with_extra_only" to withExtraOnly.bamValueOrNull(),
        "resource_id" to resourceId.bamValueOrNull(),
        "enterprise_id" to enterpriseId.bamValueOrNull(),
        "account_type" to accountType.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicGetUserBenefitRequest? {
            if (json == null) {
                return null
            }
            return BenefitPublicGetUserBenefitRequest(
                benefitTypes = json.fields["benefit_types"].readList({ CommonBenefitType.fromJson(it) }),
                withExtraOnly = json.fields["with_extra_only"].readBoolean(),
                resourceId = json.fields["resource_id"].readString(),
                enterpriseId = json.fields["enterprise_id"].readString(),
                accountType = CommonCozeAccountType.fromJson(json.fields["account_type"]),
            )
        }
    }
}
