/*
 * Carries optional selectors for reading benefit configuration (benefit type, account id and type,
 * enterprise id, resource type and id) and converts them to and from a BamValue object. Every
 * field defaults to null, so callers set only the ones they need.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BenefitConfPublicCommReadConfBenefitRequest(
    val benefitType: CommonBenefitType? = null,
    val cozeAccountId: String? = null,
    val cozeAccountType: CommonCozeAccountType? = null,
    val enterpriseId: String? = null,
    val resourceType: CommonBenefitEntityType? = null,
    val resourceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "benefit_type" to benefitType.bamValueOrNull(),
        "coze_account_id" to cozeAccountId.bamInt64NumberOrNull(),
        "coze_account_type" to cozeAccountType.bamValueOrNull(),
        "enterprise_id" to enterpriseId.bamValueOrNull(),
        "resource_type" to resourceType.bamValueOrNull(),
        "resource_id" to resourceId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitConfPublicCommReadConfBenefitRequest? {
            if (json == null) {
                return null
            }
            return BenefitConfPublicCommReadConfBenefitRequest(
                benefitType = json.fields["benefit_type"].let(CommonBenefitType::fromJson),
                cozeAccountId = json.fields["coze_account_id"].readInt64(),
                cozeAccountType = json.fields["coze_account_type"].let(CommonCozeAccountType::fromJson),
                enterpriseId = json.fields["enterprise_id"].readString(),
                resourceType = json.fields["resource_type"].let(CommonBenefitEntityType::fromJson),
                resourceId = json.fields["resource_id"].readString(),
            )
        }
    }
}
