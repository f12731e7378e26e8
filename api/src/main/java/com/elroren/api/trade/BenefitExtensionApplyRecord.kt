/*
 * Holds one benefit-extension application (applicant, origin and target amounts, 30-day usage
 * text, application time, audit status and record id) and converts it to and from a BamValue
 * object. toJson and fromJson use the same snake_case keys, so a key renamed in one must be
 * renamed in the other. appliedAt and id are Kotlin strings, but both directions handle them with
 * the Int64 helpers rather than the plain value helpers used for the other scalars.
 */
package com.elroren.api.trade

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
 * 权益扩展申请记录。
 */
data class BenefitExtensionApplyRecord(
    /**
     * 申请人信息
     */
    val applicant: BenefitApplicantInfo? = null,

    /**
     * 原始数额
     */
    val originAmount: Double? = null,

    /**
     * 目标数额
     */
    val targetAmount: Double? = null,

    /**
     * 近 30 日使用情况
     */
    val usageIn30d: String? = null,

    /**
     * 申请时间
     */
    val appliedAt: String? = null,

    /**
     * 审核状态
     */
    val auditStatus: BenefitBenefitExtensionAuditStatus? = null,

    /**
     * 记录 ID
     */
    val id: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // applied_at and id are written with bamInt64NumberOrNull instead of bamValueOrNull, which
        // matches readInt64 on the read side.
        return bamObject(
            "applicant" to bamValueOrNull(applicant),
            "origin_amount" to bamValueOrNull(originAmount),
            "target_amount" to bamValueOrNull(targetAmount),
            "usage_in_30d" to bamValueOrNull(usageIn30d),
            "applied_at" to bamInt64NumberOrNull(appliedAt),
            "audit_status" to bamValueOrNull(auditStatus),
            "id" to bamInt64NumberOrNull(id),
        )
    }

    companion object {
        /**
         * A null input gives null; otherwise the record is built from whatever each read helper
         * yields for its key.
         */
        fun fromJson(json: BamValue.ObjectValue?): BenefitExtensionApplyRecord? {
            if (json == null) return null
            // applicant goes through readObject before BenefitApplicantInfo.fromJson, but the raw
            // audit_status field value is passed straight to
            // BenefitBenefitExtensionAuditStatus.fromJson. appliedAt and id take readInt64's
            // result, which is stored as a string.
            return BenefitExtensionApplyRecord(
                applicant = readObject(json.fields["applicant"]) { BenefitApplicantInfo.fromJson(it) },
                originAmount = readDouble(json.fields["origin_amount"]),
                targetAmount = readDouble(json.fields["target_amount"]),
                usageIn30d = readString(json.fields["usage_in_30d"]),
                appliedAt = readInt64(json.fields["applied_at"]),
                auditStatus = BenefitBenefitExtensionAuditStatus.fromJson(json.fields["audit_status"]),
                id = readInt64(json.fields["id"])
            )
        }
    }
}
