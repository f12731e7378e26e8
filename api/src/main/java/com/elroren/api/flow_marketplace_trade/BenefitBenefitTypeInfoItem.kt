/*
 * Maps one benefit item between a Kotlin data class and a BAM object keyed by snake_case names.
 * toJson writes each of the six properties under its key, and fromJson reads the same keys back.
 * fromJson hands the nested counter and the two status enums to their own fromJson functions. A
 * round trip only works while the key strings match in both directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitBenefitTypeInfoItem(
    val itemId: String? = null,
    val itemInfo: BenefitCommonCounter? = null,
    val status: BenefitBenefitTypeInfoItemStatus? = null,
    val benefitId: String? = null,
    val auditStatus: BenefitBenefitExtensionAuditStatus? = null,
    val canExtend: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "item_id" to itemId.bamValueOrNull(),
            "item_info" to itemInfo.bamValueOrNull(),
            "status" to status.bamValueOrNull(),
            "benefit_id" to benefitId.bamValueOrNull(),
            "audit_status" to auditStatus.bamValueOrNull(),
            "can_extend" to canExtend.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitBenefitTypeInfoItem? {
            // A null object gives a null item, not an item with every field null.
            if (json == null) return null
            // The enum fields take the raw field value, so a status value that no
            // BenefitBenefitTypeInfoItemStatus entry matches becomes null.
            return BenefitBenefitTypeInfoItem(
                itemId = readString(json.fields["item_id"]),
                itemInfo = readObject(json.fields["item_info"]) { BenefitCommonCounter.fromJson(it) },
                status = BenefitBenefitTypeInfoItemStatus.fromJson(json.fields["status"]),
                benefitId = readString(json.fields["benefit_id"]),
                auditStatus = BenefitBenefitExtensionAuditStatus.fromJson(json.fields["audit_status"]),
                canExtend = readBoolean(json.fields["can_extend"]),
            )
        }
    }
}
