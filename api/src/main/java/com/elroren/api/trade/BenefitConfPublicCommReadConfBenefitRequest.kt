/*
 * Describes a request to read benefit configuration. It carries the benefit type and resource
 * being asked about, plus the account and enterprise they belong to. toJson and fromJson share the
 * same six snake_case keys, so the key strings in both methods must change together.
 */
package com.elroren.api.trade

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
    /**
     * coze_account_id is held as a String but written through bamInt64NumberOrNull rather than
     * bamValueOrNull. Its wire form therefore follows the int64 helper, while enterprise_id and
     * resource_id go through the generic one.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "benefit_type" to bamValueOrNull(benefitType),
        "coze_account_id" to bamInt64NumberOrNull(cozeAccountId),
        "coze_account_type" to bamValueOrNull(cozeAccountType),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "resource_type" to bamValueOrNull(resourceType),
        "resource_id" to bamValueOrNull(resourceId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitConfPublicCommReadConfBenefitRequest? {
            if (json == null) return null
            // cozeAccountId is read with readInt64 to mirror how toJson writes it, while the other
            // string fields use readString. Changing the helper on only one side for this key
            // would make the two directions disagree.
            return BenefitConfPublicCommReadConfBenefitRequest(
                benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
                cozeAccountId = readInt64(json.fields["coze_account_id"]),
                cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                resourceType = CommonBenefitEntityType.fromJson(json.fields["resource_type"]),
                resourceId = readString(json.fields["resource_id"]),
            )
        }
    }
}
