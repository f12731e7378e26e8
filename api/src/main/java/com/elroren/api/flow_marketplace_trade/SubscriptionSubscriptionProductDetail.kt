/*
 * Models a subscription product detail as a BAM JSON object, with toJson writing it out and the
 * companion fromJson reading it back. Both directions use the same snake_case keys, so what toJson
 * writes carries the keys fromJson reads. Product and rights entries go through their own
 * fromJson, while subs_user, benefit_info, relate_benefit and package_item_details stay as untyped
 * maps of BamValue.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All ten properties are nullable and default to null, so an instance can be built from any subset
 * of fields.
 */
data class SubscriptionSubscriptionProductDetail(
    val productInfo: ProductProductInfo? = null,
    val subsUser: Map<String, BamValue>? = null,
    val benefitInfo: Map<String, BamValue>? = null,
    val hasTrial: Boolean? = null,
    val relateBenefit: Map<String, BamValue>? = null,
    val packageItemDetails: Map<String, BamValue>? = null,
    val memberVersionRights: List<SubscriptionMemberVersionRights>? = null,
    val fallback: Boolean? = null,
    val fallbackReason: String? = null,
    val teamPlanInfo: ProductProductInfo? = null
) : BamJsonSerializable {
    /**
     * Each property is paired with its key through bamValueOrNull; product_info and team_plan_info
     * both hold a ProductProductInfo under separate keys.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_info" to productInfo.bamValueOrNull(),
        "subs_user" to subsUser.bamValueOrNull(),
        "benefit_info" to benefitInfo.bamValueOrNull(),
        "has_trial" to hasTrial.bamValueOrNull(),
        "relate_benefit" to relateBenefit.bamValueOrNull(),
        "package_item_details" to packageItemDetails.bamValueOrNull(),
        "member_version_rights" to memberVersionRights.bamValueOrNull(),
        "fallback" to fallback.bamValueOrNull(),
        "fallback_reason" to fallbackReason.bamValueOrNull(),
        "team_plan_info" to teamPlanInfo.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionProductDetail? {
            // A null json gives a null result; any other object yields an instance, built field by
            // field from json.fields.
            if (json == null) return null
            // member_version_rights is read as a list whose elements are each parsed through
            // readObject into SubscriptionMemberVersionRights.
            return SubscriptionSubscriptionProductDetail(
                productInfo = json.fields["product_info"].readObject { ProductProductInfo.fromJson(it) },
                subsUser = json.fields["subs_user"].readJsonObject(),
                benefitInfo = json.fields["benefit_info"].readJsonObject(),
                hasTrial = json.fields["has_trial"].readBoolean(),
                relateBenefit = json.fields["relate_benefit"].readJsonObject(),
                packageItemDetails = json.fields["package_item_details"].readJsonObject(),
                memberVersionRights = json.fields["member_version_rights"].readList { it.readObject { SubscriptionMemberVersionRights.fromJson(it) } },
                fallback = json.fields["fallback"].readBoolean(),
                fallbackReason = json.fields["fallback_reason"].readString(),
                teamPlanInfo = json.fields["team_plan_info"].readObject { ProductProductInfo.fromJson(it) }
            )
        }
    }
}
