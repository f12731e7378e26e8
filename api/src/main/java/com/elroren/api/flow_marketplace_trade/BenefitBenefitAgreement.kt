/*
 * Maps an agreement's URL and name to and from a JSON object keyed "agreement_url" and
 * "agreement_name"; toJson and fromJson use the same two keys, so what one writes the other reads
 * back.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 权益协议信息 */
data class BenefitBenefitAgreement(
    /** 协议正文链接 */
    val agreementUrl: String? = null,
    /** 协议名称 */
    val agreementName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agreement_url" to agreementUrl.bamValueOrNull(),
        "agreement_name" to agreementName.bamValueOrNull(),
    )

    companion object {
        /** 从 JSON 解析对象，空输入返回 null。 */
        fun fromJson(json: BamValue.ObjectValue?): BenefitBenefitAgreement? {
            // A null object yields null, not an instance with both fields unset.
            json ?: return null
            return BenefitBenefitAgreement(
                agreementUrl = json.fields["agreement_url"].readString(),
                agreementName = json.fields["agreement_name"].readString(),
            )
        }
    }
}
