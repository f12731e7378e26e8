/*
 * Converts a subscription detail record to and from the BAM JSON object model, mapping each
 * camelCase property to a snake_case key. toJson writes all ten properties through bamValueOrNull,
 * and the companion fromJson reads the same ten keys back, handing nested values to each type's
 * own fromJson. Every property is nullable and defaults to null.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * As a data class, equality compares all ten properties, so a record decoded from JSON can be
 * checked against the one that was encoded.
 */
data class SubscriptionSubscriptionDetail(
    val subscribeId: String? = null,
    val subscribeType: CommonSubscriptionType? = null,
    val status: CommonSubscriptionStatus? = null,
    val skuDetail: ProductSKUInfo? = null,
    val benefitDetail: List<SubscriptionSubscriptionBenefitDetail>? = null,
    val plan: SubscriptionSubscriptionPlan? = null,
    val creditDetails: List<SubscriptionCreditDetail>? = null,
    val costRules: List<SubscriptionCostRule>? = null,
    val resourcePointRatio: SubscriptionResourcePointRatio? = null,
    val costRuleGroups: List<SubscriptionCostRuleGroup>? = null,
) : BamJsonSerializable {
    /**
     * These key strings must match the ones read in fromJson, or a value written here would not be
     * found when read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "subscribe_id" to subscribeId.bamValueOrNull(),
        "subscribe_type" to subscribeType.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "sku_detail" to skuDetail.bamValueOrNull(),
        "benefit_detail" to benefitDetail.bamValueOrNull(),
        "plan" to plan.bamValueOrNull(),
        "credit_details" to creditDetails.bamValueOrNull(),
        "cost_rules" to costRules.bamValueOrNull(),
        "resource_point_ratio" to resourcePointRatio.bamValueOrNull(),
        "cost_rule_groups" to costRuleGroups.bamValueOrNull(),
    )

    companion object {
        // A null input returns null without building a record; otherwise each field is read from
        // its own key.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionDetail? = json?.let {
            // Object and list fields go through readObject, and list fields apply it to each
            // element, while subscribeType and status pass the raw field value straight to their
            // type's fromJson.
            SubscriptionSubscriptionDetail(
                subscribeId = it.fields["subscribe_id"].readString(),
                subscribeType = CommonSubscriptionType.fromJson(it.fields["subscribe_type"]),
                status = CommonSubscriptionStatus.fromJson(it.fields["status"]),
                skuDetail = it.fields["sku_detail"].readObject { v -> ProductSKUInfo.fromJson(v) },
                benefitDetail = it.fields["benefit_detail"].readList { v -> v.readObject { v2 -> SubscriptionSubscriptionBenefitDetail.fromJson(v2) } },
                plan = it.fields["plan"].readObject { v -> SubscriptionSubscriptionPlan.fromJson(v) },
                creditDetails = it.fields["credit_details"].readList { v -> v.readObject { v2 -> SubscriptionCreditDetail.fromJson(v2) } },
                costRules = it.fields["cost_rules"].readList { v -> v.readObject { v2 -> SubscriptionCostRule.fromJson(v2) } },
                resourcePointRatio = it.fields["resource_point_ratio"].readObject { v -> SubscriptionResourcePointRatio.fromJson(v) },
                costRuleGroups = it.fields["cost_rule_groups"].readList { v -> v.readObject { v2 -> SubscriptionCostRuleGroup.fromJson(v2) } },
            )
        }
    }
}
