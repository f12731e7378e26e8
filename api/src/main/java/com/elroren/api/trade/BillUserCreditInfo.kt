/*
 * Holds one user's credit details and limit settings, and converts them to and from a BamValue
 * object tree. toJson writes each property under a snake_case key, and the companion fromJson
 * reads the same keys back. Nested values (entity type, strategy and the two limiters) are decoded
 * by their own types' fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every one of the seventeen properties is nullable and defaults to null, so callers can construct
 * an instance with only the fields they have.
 */
data class BillUserCreditInfo(
    val cozeUserId: String? = null,
    val userName: String? = null,
    val avatar: String? = null,
    val userRole: String? = null,
    val isEnterpriseMember: Boolean? = null,
    val nickName: String? = null,
    val entityId: String? = null,
    val benefitEntityType: CommonBenefitEntityType? = null,
    val totalCredit: Double? = null,
    val monthlyCredit: Double? = null,
    val fixLimiter: BenefitBenefitLimitationInfo? = null,
    val monthlyLimiter: BenefitBenefitLimitationInfo? = null,
    val fixLimiterEnable: Boolean? = null,
    val monthlyLimiterEnable: Boolean? = null,
    val strategy: BenefitUserLimitationStrategy? = null,
    val usage: Double? = null,
    val lastUpdateAt: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads, or a value will not survive a round trip.
     * last_update_at is the only field written with bamInt64NumberOrNull rather than
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "coze_user_id" to cozeUserId.bamValueOrNull(),
            "user_name" to userName.bamValueOrNull(),
            "avatar" to avatar.bamValueOrNull(),
            "user_role" to userRole.bamValueOrNull(),
            "is_enterprise_member" to isEnterpriseMember.bamValueOrNull(),
            "nick_name" to nickName.bamValueOrNull(),
            "entity_id" to entityId.bamValueOrNull(),
            "benefit_entity_type" to benefitEntityType.bamValueOrNull(),
            "total_credit" to totalCredit.bamValueOrNull(),
            "monthly_credit" to monthlyCredit.bamValueOrNull(),
            "fix_limiter" to fixLimiter.bamValueOrNull(),
            "monthly_limiter" to monthlyLimiter.bamValueOrNull(),
            "fix_limiter_enable" to fixLimiterEnable.bamValueOrNull(),
            "monthly_limiter_enable" to monthlyLimiterEnable.bamValueOrNull(),
            "strategy" to strategy.bamValueOrNull(),
            "usage" to usage.bamValueOrNull(),
            "last_update_at" to lastUpdateAt.bamInt64NumberOrNull(),
        )

    companion object {
        // A null object gives null. Any non-null object yields an instance, because each field is
        // read on its own and none is required.
        fun fromJson(json: BamValue.ObjectValue?): BillUserCreditInfo? = json?.let {
            // The two limiters go through readObject, which hands the nested object to
            // BenefitBenefitLimitationInfo.fromJson. benefitEntityType and strategy pass the raw
            // field straight to their own fromJson. lastUpdateAt is read with readInt64, matching
            // the int64 helper used in toJson, even though the property is held as a String.
            BillUserCreditInfo(
                cozeUserId = it.fields["coze_user_id"].readString(),
                userName = it.fields["user_name"].readString(),
                avatar = it.fields["avatar"].readString(),
                userRole = it.fields["user_role"].readString(),
                isEnterpriseMember = it.fields["is_enterprise_member"].readBoolean(),
                nickName = it.fields["nick_name"].readString(),
                entityId = it.fields["entity_id"].readString(),
                benefitEntityType = CommonBenefitEntityType.fromJson(it.fields["benefit_entity_type"]),
                totalCredit = it.fields["total_credit"].readDouble(),
                monthlyCredit = it.fields["monthly_credit"].readDouble(),
                fixLimiter = it.fields["fix_limiter"].readObject { value -> BenefitBenefitLimitationInfo.fromJson(value) },
                monthlyLimiter = it.fields["monthly_limiter"].readObject { value -> BenefitBenefitLimitationInfo.fromJson(value) },
                fixLimiterEnable = it.fields["fix_limiter_enable"].readBoolean(),
                monthlyLimiterEnable = it.fields["monthly_limiter_enable"].readBoolean(),
                strategy = BenefitUserLimitationStrategy.fromJson(it.fields["strategy"]),
                usage = it.fields["usage"].readDouble(),
                lastUpdateAt = it.fields["last_update_at"].readInt64(),
            )
        }
    }
}
