/*
 * Carries the request for checking a user's extra benefit as a JSON-ready value: toJson writes the
 * three optional fields under snake_case keys, and fromJson reads them back from the same keys, so
 * a value keeps its fields through a round trip.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class BenefitPublicMCheckUserExtraBenefitReq(
    val benefitType: CommonBenefitType? = null,
    val resourceIds: List<String>? = null,
    val accountType: CommonCozeAccountType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "benefit_type" to bamValueOrNull(benefitType),
            "resource_ids" to bamValueOrNull(resourceIds),
            "account_type" to bamValueOrNull(accountType)
        )
    }
    
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicMCheckUserExtraBenefitReq? {
            if (json == null) return null
            return BenefitPublicMCheckUserExtraBenefitReq(
                benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
                resourceIds = readList(json.fields["resource_ids"]) { v -> readString(v) },
                accountType = CommonCozeAccountType.fromJson(json.fields["account_type"])
            )
        }
    }
}
