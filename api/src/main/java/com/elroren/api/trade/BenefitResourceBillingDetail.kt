/*
 * Describes one resource with benefits attached and how it is billed: its id, type, sub type,
 * name, icon, default benefit amounts, billing standards and extra billing info. toJson and
 * fromJson map each property to a snake_case key. Nested standards and extra info are built by
 * their own fromJson through readList and readObject. The entity and plugin types parse themselves
 * from the raw field.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitResourceBillingDetail(
    val resourceId: String? = null, // 挂载权益资源id
    val resourceType: CommonBenefitEntityType? = null, // 挂载权益资源类型
    val defaultBenefitAmount: Map<String, BamValue>? = null, // 默认权益数额
    val billingStandards: List<BenefitBillingStandard>? = null, // 计费标准
    val resourceName: String? = null, // 挂载资源名称
    val extraInfo: BenefitBillingExtra? = null, // 额外信息
    val subType: CommonPluginSubType? = null, // 挂载子类型
    val iconUrl: String? = null, // 资源图标地址
    val isSupportVolcExtend: Boolean? = null, // 是否支持 Volc 扩容
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "resource_id" to bamValueOrNull(resourceId),
        "resource_type" to bamValueOrNull(resourceType),
        "default_benefit_amount" to bamValueOrNull(defaultBenefitAmount),
        "billing_standards" to bamValueOrNull(billingStandards),
        "resource_name" to bamValueOrNull(resourceName),
        "extra_info" to bamValueOrNull(extraInfo),
        "sub_type" to bamValueOrNull(subType),
        "icon_url" to bamValueOrNull(iconUrl),
        "is_support_volc_extend" to bamValueOrNull(isSupportVolcExtend),
    )

    companion object {
        // A null input object gives a null detail.
        fun fromJson(json: BamValue.ObjectValue?): BenefitResourceBillingDetail? = json?.let {
            BenefitResourceBillingDetail(
                resourceId = readString(it.fields["resource_id"]),
                resourceType = CommonBenefitEntityType.fromJson(it.fields["resource_type"]),
                defaultBenefitAmount = readJsonObject(it.fields["default_benefit_amount"]),
                billingStandards = readList(it.fields["billing_standards"]) { item -> readObject(item) { value -> BenefitBillingStandard.fromJson(value) } },
                resourceName = readString(it.fields["resource_name"]),
                extraInfo = readObject(it.fields["extra_info"]) { value -> BenefitBillingExtra.fromJson(value) },
                subType = CommonPluginSubType.fromJson(it.fields["sub_type"]),
                iconUrl = readString(it.fields["icon_url"]),
                isSupportVolcExtend = readBoolean(it.fields["is_support_volc_extend"]),
            )
        }
    }
}
