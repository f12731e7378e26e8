/*
 * Converts a subscription detail record to and from the BamValue JSON tree, using a snake_case key
 * for each camelCase property. toJson writes every property through bamValueOrNull. The
 * companion's fromJson reads the same keys back and hands nested objects and list items to each
 * nested type's own fromJson. The key strings on both sides must match, or a value will not
 * round-trip.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a record can be built when some keys are
 * absent.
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
    val costRuleGroups: List<SubscriptionCostRuleGroup>? = null
) : BamJsonSerializable {
    /**
     * All ten keys are passed to bamObject even when a property is null; how a null is written is
     * left to bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "subscribe_id" to bamValueOrNull(subscribeId),
        "subscribe_type" to bamValueOrNull(subscribeType),
        "status" to bamValueOrNull(status),
        "sku_detail" to bamValueOrNull(skuDetail),
        "benefit_detail" to bamValueOrNull(benefitDetail),
        "plan" to bamValueOrNull(plan),
        "credit_details" to bamValueOrNull(creditDetails),
        "cost_rules" to bamValueOrNull(costRules),
        "resource_point_ratio" to bamValueOrNull(resourcePointRatio),
        "cost_rule_groups" to bamValueOrNull(costRuleGroups)
    )

    companion object {
        // Returns null only when json itself is null; otherwise every key is looked up in fields,
        // so an absent key hands null to its reader.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionDetail? = json?.let {
            // The subscribe type and status receive the raw field value, while list fields read
            // each element as an object before calling the element type's fromJson.
            SubscriptionSubscriptionDetail(
                subscribeId = it.fields["subscribe_id"].readString(),
                subscribeType = CommonSubscriptionType.fromJson(it.fields["subscribe_type"]),
                status = CommonSubscriptionStatus.fromJson(it.fields["status"]),
                skuDetail = it.fields["sku_detail"].readObject { value -> ProductSKUInfo.fromJson(value) },
                benefitDetail = it.fields["benefit_detail"].readList { value -> value.readObject { item -> SubscriptionSubscriptionBenefitDetail.fromJson(item) } },
                plan = it.fields["plan"].readObject { value -> SubscriptionSubscriptionPlan.fromJson(value) },
                creditDetails = it.fields["credit_details"].readList { value -> value.readObject { item -> SubscriptionCreditDetail.fromJson(item) } },
                costRules = it.fields["cost_rules"].readList { value -> value.readObject { item -> SubscriptionCostRule.fromJson(item) } },
                resourcePointRatio = it.fields["resource_point_ratio"].readObject { value -> SubscriptionResourcePointRatio.fromJson(value) },
                costRuleGroups = it.fields["cost_rule_groups"].readList { value -> value.readObject { item -> SubscriptionCostRuleGroup.fromJson(item) } }
            )
        }
    }
}
