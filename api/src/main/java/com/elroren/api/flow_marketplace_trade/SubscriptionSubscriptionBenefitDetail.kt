/*
 * Describes one subscription benefit (its display name, type, total and used quota, and three
 * lists of benefit items) and maps it to and from a JSON object whose snake_case keys mirror the
 * property names. toJson and fromJson use the same seven keys, so an object written by one is read
 * back field for field by the other. Nested items go through SubscriptionBenefitItem.fromJson and
 * the type through CommonBenefitType.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 *权益信息
 */
data class SubscriptionSubscriptionBenefitDetail(
    /** 权益展示名称 */
    val name: String? = null,
    /** 权益类型 */
    val benefitType: CommonBenefitType? = null,
    /** 总配额 */
    val totalQuota: Double? = null,
    /** 已使用配额 */
    val usedQuota: Double? = null,
    /** 权益列表 */
    val benefitItems: List<SubscriptionBenefitItem>? = null,
    /** 插件权益列表 */
    val pluginBenefitItems: List<SubscriptionBenefitItem>? = null,
    /** 全部权益列表 */
    val allBenefitItems: List<SubscriptionBenefitItem>? = null,
) : BamJsonSerializable {
    /**
     * Each property is written under a fixed key, and these strings must stay identical to the
     * ones read in fromJson, or a round trip loses that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "benefit_type" to bamValueOrNull(benefitType),
        "total_quota" to bamValueOrNull(totalQuota),
        "used_quota" to bamValueOrNull(usedQuota),
        "benefit_items" to bamValueOrNull(benefitItems),
        "plugin_benefit_items" to bamValueOrNull(pluginBenefitItems),
        "all_benefit_items" to bamValueOrNull(allBenefitItems),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionBenefitDetail? {
            if (json == null) return null
            return SubscriptionSubscriptionBenefitDetail(
                name = json.fields["name"].readString(),
                benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
                totalQuota = json.fields["total_quota"].readDouble(),
                usedQuota = json.fields["used_quota"].readDouble(),
                benefitItems = json.fields["benefit_items"].readList { it.readObject { SubscriptionBenefitItem.fromJson(it) } },
                pluginBenefitItems = json.fields["plugin_benefit_items"].readList { it.readObject { SubscriptionBenefitItem.fromJson(it) } },
                allBenefitItems = json.fields["all_benefit_items"].readList { it.readObject { SubscriptionBenefitItem.fromJson(it) } },
            )
        }
    }
}
