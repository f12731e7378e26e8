/*
 * Converts a user's credit and limit record between a BamValue JSON object and a Kotlin value, in
 * both directions. toJson writes each property under a snake_case key, and the companion fromJson
 * reads the same keys back, so a key renamed in one place must be renamed in the other. The nested
 * limiter records and the two enum-style fields hand off to their own types' conversions.
 */
package com.elroren.api.flow_marketplace_trade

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
 * Every property is nullable and defaults to null, so a record can be built from a partial
 * payload. Callers must handle any field being absent.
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
     * Each property goes through bamValueOrNull except lastUpdateAt. It is held as a String but
     * written with bamInt64NumberOrNull, which matches the readInt64 that fromJson uses, so this
     * field travels through the int64 helpers rather than the string ones.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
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
        // A null object yields null, not an empty record. The two limiters are unwrapped with
        // readObject before BenefitBenefitLimitationInfo.fromJson runs. In contrast,
        // benefitEntityType and strategy pass the raw field value straight to their own fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BillUserCreditInfo? {
            if (json == null) return null
            // The arguments are named, so their order here need not follow the constructor's
            // declaration order.
            return BillUserCreditInfo(
                cozeUserId = json.fields["coze_user_id"].readString(),
                userName = json.fields["user_name"].readString(),
                avatar = json.fields["avatar"].readString(),
                userRole = json.fields["user_role"].readString(),
                isEnterpriseMember = json.fields["is_enterprise_member"].readBoolean(),
                nickName = json.fields["nick_name"].readString(),
                entityId = json.fields["entity_id"].readString(),
                benefitEntityType = CommonBenefitEntityType.fromJson(json.fields["benefit_entity_type"]),
                totalCredit = json.fields["total_credit"].readDouble(),
                monthlyCredit = json.fields["monthly_credit"].readDouble(),
                fixLimiter = json.fields["fix_limiter"].readObject { BenefitBenefitLimitationInfo.fromJson(it) },
                monthlyLimiter = json.fields["monthly_limiter"].readObject { BenefitBenefitLimitationInfo.fromJson(it) },
                fixLimiterEnable = json.fields["fix_limiter_enable"].readBoolean(),
                monthlyLimiterEnable = json.fields["monthly_limiter_enable"].readBoolean(),
                strategy = BenefitUserLimitationStrategy.fromJson(json.fields["strategy"]),
                usage = json.fields["usage"].readDouble(),
                lastUpdateAt = json.fields["last_update_at"].readInt64(),
            )
        }
    }
}
