/*
 * Holds a subscription's detail and converts it to and from a BamValue JSON object. The detail
 * covers current and next user basic info, current and next renewal info, benefit counters keyed
 * by benefit type, resource packages and user plans. fromJson decodes each snake_case field
 * through the nested type's own fromJson, and toJson writes the same keys back, so the two stay
 * symmetric.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamMap
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.getWireText
import com.elroren.api.readList
import com.elroren.api.readMap
import com.elroren.api.readObject

/**
 * Every property is nullable and defaults to null, so an instance can hold any subset of the
 * fields.
 */
data class SubscriptionSubscriptionDetailV2(
    val userBasicInfo: SubscriptionUserBasicInfo? = null,
    val benefitTypeInfos: Map<CommonBenefitType, BenefitCommonCounter>? = null,
    val resourcePackages: List<SubscriptionResourcePackage>? = null,
    val renewalInfo: SubscriptionSubscriptionRenewalInfo? = null,
    val nextUserBasicInfo: SubscriptionUserBasicInfo? = null,
    val nextRenewalInfo: SubscriptionSubscriptionRenewalInfo? = null,
    val userPlans: List<SubscriptionUserPlanSubscribeRecordDetail>? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null for a null object; otherwise it always builds an instance, filling each
         * property from readObject, readList or readMap on its field.
         */
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionDetailV2? {
            if (json == null) {
                return null
            }
            // For benefit_type_infos, a key such as "2" parses to 2.0 and is looked up as a
            // number; a non-numeric key, or a number that CommonBenefitType.fromJson maps to null,
            // falls back to the string lookup.
            return SubscriptionSubscriptionDetailV2(
                userBasicInfo = json.fields["user_basic_info"].readObject { SubscriptionUserBasicInfo.fromJson(it) },
                // Map keys are tried as numeric wire values first, then as string wire values.
                benefitTypeInfos = json.fields["benefit_type_infos"].readMap({ key ->
                    key.toDoubleOrNull()?.let { CommonBenefitType.fromJson(BamValue.NumberValue(it)) }
                        ?: CommonBenefitType.fromJson(BamValue.StringValue(key))
                }, { it.readObject { value -> BenefitCommonCounter.fromJson(value) } }),
                resourcePackages = json.fields["resource_packages"].readList { it.readObject { value -> SubscriptionResourcePackage.fromJson(value) } },
                renewalInfo = json.fields["renewal_info"].readObject { SubscriptionSubscriptionRenewalInfo.fromJson(it) },
                nextUserBasicInfo = json.fields["next_user_basic_info"].readObject { SubscriptionUserBasicInfo.fromJson(it) },
                nextRenewalInfo = json.fields["next_renewal_info"].readObject { SubscriptionSubscriptionRenewalInfo.fromJson(it) },
                userPlans = json.fields["user_plans"].readList { it.readObject { value -> SubscriptionUserPlanSubscribeRecordDetail.fromJson(value) } }
            )
        }
    }

    /**
     * A map key becomes the benefit type's wire text with any trailing ".0" removed, so a numeric
     * wire value rendered as 2.0 is written as "2", the form fromJson parses back to 2.0.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "user_basic_info" to userBasicInfo.bamValueOrNull(),
            "benefit_type_infos" to benefitTypeInfos.bamMap { key ->
                key.wireValue.getWireText().removeSuffix(".0")
            },
            "resource_packages" to resourcePackages.bamValueOrNull(),
            "renewal_info" to renewalInfo.bamValueOrNull(),
            "next_user_basic_info" to nextUserBasicInfo.bamValueOrNull(),
            "next_renewal_info" to nextRenewalInfo.bamValueOrNull(),
            "user_plans" to userPlans.bamValueOrNull()
        )
    }
}
