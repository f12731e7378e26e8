/*
 * Describes one stacked benefit on a user: its benefit type, its resource id and a usage-counter
 * record. It maps these to and from a Bam object under benefit_type, resource_id and item_info.
 * fromJson mirrors toJson key for key, reading the type through CommonBenefitType and the counter
 * through readObject with BenefitCommonCounter.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 用户叠加权益信息
 */
data class BenefitUserExtraBenefit(
    /**
     * 叠加权益类型
     */
    val benefitType: CommonBenefitType? = null,
    /**
     * 资源类型
     */
    val resourceId: String? = null,
    /**
     * 叠加权益用量计数等明细信息
     */
    val itemInfo: BenefitCommonCounter? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "benefit_type" to bamValueOrNull(this@BenefitUserExtraBenefit.benefitType),
        "resource_id" to bamValueOrNull(this@BenefitUserExtraBenefit.resourceId),
        "item_info" to bamValueOrNull(this@BenefitUserExtraBenefit.itemInfo)
    )
    companion object {
        // A null object gives null. The lambda's json is the item_info value rather than the outer
        // record.
        fun fromJson(json: BamValue.ObjectValue?): BenefitUserExtraBenefit? {
            if (json == null) return null
            return BenefitUserExtraBenefit(
                benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
                resourceId = readString(json.fields["resource_id"]),
                itemInfo = readObject(json.fields["item_info"]) { json -> BenefitCommonCounter.fromJson(json) },
            )
        }
    }
}
