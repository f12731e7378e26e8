/*
 * Represents one request to raise a benefit amount, from the origin amount to the target amount,
 * and converts it to and from a BamValue object. fromJson maps snake_case keys onto the nullable
 * properties and hands the applicant and the audit status to their own parsers. toJson writes the
 * same seven keys back, so a renamed key must change in both methods.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 权益拓展申请记录
 */
data class BenefitExtensionApplyRecord(
    /**
     * 申请人信息
     */
    val applicant: BenefitApplicantInfo? = null,
    /**
     * 更新前额度
     */
    val originAmount: Double? = null,
    /**
     * 申请后额度
     */
    val targetAmount: Double? = null,
    /**
     * 30天内使用率
     */
    val usageIn30d: String? = null,
    /**
     * 申请时间
     */
    val appliedAt: String? = null,
    /**
     * 审批状态
     */
    val auditStatus: BenefitBenefitExtensionAuditStatus? = null,
    val id: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitExtensionApplyRecord? {
            json ?: return null
            // A null json returns null before any field is read. applied_at and id are read with
            // readInt64 but stored as String. audit_status goes to its parser as the raw field
            // value instead of through readObject.
            return BenefitExtensionApplyRecord(
                applicant = json.fields["applicant"].readObject { BenefitApplicantInfo.fromJson(it) },
                originAmount = json.fields["origin_amount"].readDouble(),
                targetAmount = json.fields["target_amount"].readDouble(),
                usageIn30d = json.fields["usage_in_30d"].readString(),
                appliedAt = json.fields["applied_at"].readInt64(),
                auditStatus = BenefitBenefitExtensionAuditStatus.fromJson(json.fields["audit_status"]),
                id = json.fields["id"].readInt64()
            )
        }
    }

    /**
     * applied_at and id are written with bamInt64NumberOrNull, which mirrors the readInt64 reads
     * in fromJson. All other properties use bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "applicant" to applicant.bamValueOrNull(),
        "origin_amount" to originAmount.bamValueOrNull(),
        "target_amount" to targetAmount.bamValueOrNull(),
        "usage_in_30d" to usageIn30d.bamValueOrNull(),
        "applied_at" to appliedAt.bamInt64NumberOrNull(),
        "audit_status" to auditStatus.bamValueOrNull(),
        "id" to id.bamInt64NumberOrNull()
    )
}
