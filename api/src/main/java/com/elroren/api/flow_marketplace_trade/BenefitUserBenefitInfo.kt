/*
 * Holds one benefit's details and maps them to and from a Bam object with snake_case keys. toJson
 * and fromJson name the same thirteen keys, so a record written by one reads back through the
 * other. Nested basic, extra and effective entries are decoded by
 * BenefitBenefitTypeInfoItem.fromJson through readObject. The two enum-like fields are handed raw
 * to CommonBenefitType.fromJson and CommonResourceExtensionType.fromJson, which do their own
 * decoding. Scalar fields go through readString or readDouble.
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
 * 单个权益的详细信息，包含权益的不同类型、价格、额度
 */
data class BenefitUserBenefitInfo(
    /**
     * 该信息对应的权益名字
     */
    val name: String? = null,
    /**
     * 该信息对应的权益icon url
     */
    val iconUrl: String? = null,
    /**
     * 该信息对应的权益resourceID
     */
    val resourceId: String? = null,
    /**
     * 权益类型
     */
    val benefitType: CommonBenefitType? = null,
    /**
     * 基础权益
     */
    val basic: BenefitBenefitTypeInfoItem? = null,
    /**
     * 额外权益列表表示
     */
    val extra: List<BenefitBenefitTypeInfoItem>? = null,
    /**
     * 额外权益的总可 QPS
     */
    val maxExtraQps: Double? = null,
    /**
     * 价格
     */
    val price: Double? = null,
    /**
     * 描述
     */
    val desc: String? = null,
    /**
     * 计价单位
     */
    val unit: String? = null,
    /**
     * 扩展类型
     */
    val extensionType: CommonResourceExtensionType? = null,
    /**
     * 资源子类型
     */
    val resourceSubType: Double? = null,
    /**
     * 用户实际生效的权益
     */
    val effective: BenefitBenefitTypeInfoItem? = null
) : BamJsonSerializable {
    /**
     * Each property is written under exactly one key. When adding a property, add the same key in
     * fromJson, spelled identically, or that value is lost on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(this@BenefitUserBenefitInfo.name),
        "icon_url" to bamValueOrNull(this@BenefitUserBenefitInfo.iconUrl),
        "resource_id" to bamValueOrNull(this@BenefitUserBenefitInfo.resourceId),
        "benefit_type" to bamValueOrNull(this@BenefitUserBenefitInfo.benefitType),
        "basic" to bamValueOrNull(this@BenefitUserBenefitInfo.basic),
        "extra" to bamValueOrNull(this@BenefitUserBenefitInfo.extra),
        "max_extra_qps" to bamValueOrNull(this@BenefitUserBenefitInfo.maxExtraQps),
        "price" to bamValueOrNull(this@BenefitUserBenefitInfo.price),
        "desc" to bamValueOrNull(this@BenefitUserBenefitInfo.desc),
        "unit" to bamValueOrNull(this@BenefitUserBenefitInfo.unit),
        "extension_type" to bamValueOrNull(this@BenefitUserBenefitInfo.extensionType),
        "resource_sub_type" to bamValueOrNull(this@BenefitUserBenefitInfo.resourceSubType),
        "effective" to bamValueOrNull(this@BenefitUserBenefitInfo.effective)
    )
    companion object {
        // A null object gives null. Otherwise each property is filled from its own key.
        fun fromJson(json: BamValue.ObjectValue?): BenefitUserBenefitInfo? {
            if (json == null) return null
            // Inside the readObject lambdas, the parameter json shadows the outer record and is
            // the nested field value. For example, with "extra" holding two objects, readList
            // calls readObject once per element, and each element reaches
            // BenefitBenefitTypeInfoItem.fromJson as that inner json.
            return BenefitUserBenefitInfo(
                name = readString(json.fields["name"]),
                iconUrl = readString(json.fields["icon_url"]),
                resourceId = readString(json.fields["resource_id"]),
                benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
                basic = readObject(json.fields["basic"]) { json -> BenefitBenefitTypeInfoItem.fromJson(json) },
                extra = readList(json.fields["extra"]) { readObject(it) { json -> BenefitBenefitTypeInfoItem.fromJson(json) } },
                maxExtraQps = readDouble(json.fields["max_extra_qps"]),
                price = readDouble(json.fields["price"]),
                desc = readString(json.fields["desc"]),
                unit = readString(json.fields["unit"]),
                extensionType = CommonResourceExtensionType.fromJson(json.fields["extension_type"]),
                resourceSubType = readDouble(json.fields["resource_sub_type"]),
                effective = readObject(json.fields["effective"]) { json -> BenefitBenefitTypeInfoItem.fromJson(json) },
            )
        }
    }
}
