/*
 * Carries the request to activate a user benefit: a benefit type, a list of resource ids and an
 * account type. It converts to and from a BamValue object. Enum fields are parsed by their own
 * fromJson, and the id list goes through readList.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class BenefitPublicMActivateUserBenefitReq(
    val benefitType: CommonBenefitType? = null,
    val resourceIds: List<String>? = null,
    val accountType: CommonCozeAccountType? = null,
) : BamJsonSerializable {

    companion object {

        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicMActivateUserBenefitReq? {
            if (json == null) return null
            return BenefitPublicMActivateUserBenefitReq(
            benefitType = CommonBenefitType.fromJson(
                json.fields["benefit_type"]), 
            resourceIds = readList(
                json.fields["resource_ids"]) { value ->
                readString(value)
            }, 
            accountType = CommonCozeAccountType.fromJson(
                json.fields["account_type"]))
        }
    }

    /**
     * The whole id list is passed to bamValueOrNull under the same resource_ids key that fromJson
     * reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "benefit_type" to bamValueOrNull(benefitType), 
            "resource_ids" to bamValueOrNull(resourceIds), 
            "account_type" to bamValueOrNull(accountType))}
