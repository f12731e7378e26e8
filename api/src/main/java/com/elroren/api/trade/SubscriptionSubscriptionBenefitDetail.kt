/*
 * Holds one benefit category of a plan (name, quota type, total and used quota, and three lists of
 * benefit items) and converts it to and from a Bam JSON object. toJson writes each property under
 * a snake_case key and fromJson reads the same seven keys back. A key renamed in one method must
 * be renamed in the other, or that value is lost on a round trip. Nested items are parsed by
 * SubscriptionBenefitItem.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 套餐权益归类信息
 */
data class SubscriptionSubscriptionBenefitDetail(
    /**
     * 名称
     */
    val name: String? = null,
    /**
     * 配额类型
     */
    val benefitType: CommonBenefitType? = null,
    /**
     * 配额额度
     */
    val totalQuota: Double? = null,
    /**
     * 已用额度
     */
    val usedQuota: Double? = null,
    /**
     * 权益明细列表
     */
    val benefitItems: List<SubscriptionBenefitItem>? = null,
    /**
     * 插件权益明细列表
     */
    val pluginBenefitItems: List<SubscriptionBenefitItem>? = null,
    /**
     * 套餐所有权益
     */
    val allBenefitItems: List<SubscriptionBenefitItem>? = null,
) : BamJsonSerializable {
    /**
     * Writes one key per property in property order, and each of the three item lists is handed
     * whole to bamValueOrNull.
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
        // Returns null only when json is null. The benefit type goes raw to
        // CommonBenefitType.fromJson rather than through a read helper. Each list element is first
        // read as an object, then converted to a SubscriptionBenefitItem.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionBenefitDetail? {
            if (json == null) return null
            return SubscriptionSubscriptionBenefitDetail(
                name = readString(json.fields["name"]),
                benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
                totalQuota = readDouble(json.fields["total_quota"]),
                usedQuota = readDouble(json.fields["used_quota"]),
                benefitItems = readList(json.fields["benefit_items"]) { item -> readObject(item) { SubscriptionBenefitItem.fromJson(it) } },
                pluginBenefitItems = readList(json.fields["plugin_benefit_items"]) { item -> readObject(item) { SubscriptionBenefitItem.fromJson(it) } },
                allBenefitItems = readList(json.fields["all_benefit_items"]) { item -> readObject(item) { SubscriptionBenefitItem.fromJson(it) } },
            )
        }
    }
}
