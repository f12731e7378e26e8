/*
 * Maps a subscription's renewal settings to and from the BamValue JSON object model, one
 * snake_case key per Kotlin property. toJson writes every property through a bam helper, and the
 * companion fromJson reads each key back into the matching constructor slot. Enum-like fields go
 * through their own type's fromJson, and nested objects go through readObject. Four time, count or
 * price fields are held as String but paired with int64 helpers on both sides.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a partially filled object or one from sparse
 * JSON is valid; fromJson fills these by position, so declaration order is part of the contract.
 */
data class SubscriptionSubscriptionRenewalInfo(
    val renewalType: CommonSubscriptionRenewalType? = null,
    val renewalPeriodTimes: kotlin.String? = null,
    val renewalProductType: CommonRenewalProductType? = null,
    val modifyRenewPermission: SubscriptionModifyRenewPermission? = null,
    val renewUrl: kotlin.String? = null,
    val renewalPeriodUnit: CommonDurationUnitType? = null,
    val nextRenewalTime: kotlin.String? = null,
    val nextRenewalPrice: kotlin.String? = null,
    val autoRenewEnable: kotlin.Boolean? = null,
    val renewalCreditInfo: SubscriptionRenewalCreditInfo? = null,
    val subscribeSourceType: CommonSubscribeSourceType? = null,
    val teamPlanExtraInfo: SubscriptionTeamPlanExtraInfo? = null,
    val autoRenewStatus: CommonSubscriptionAutoRenewStatus? = null,
    val nextCycleStartAt: kotlin.String? = null,
    val teamPlanAdditionalSeatInfo: SubscriptionTeamPlanAdditionalSeatInfo? = null
) : BamJsonSerializable {
    /**
     * Keys are written in declaration order; renewalPeriodTimes, nextRenewalTime, nextRenewalPrice
     * and nextCycleStartAt use bamInt64NumberOrNull rather than bamValueOrNull, so their String
     * values go out through the int64 number path.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "renewal_type" to renewalType.bamValueOrNull(),
        "renewal_period_times" to renewalPeriodTimes.bamInt64NumberOrNull(),
        "renewal_product_type" to renewalProductType.bamValueOrNull(),
        "modify_renew_permission" to modifyRenewPermission.bamValueOrNull(),
        "renew_url" to renewUrl.bamValueOrNull(),
        "renewal_period_unit" to renewalPeriodUnit.bamValueOrNull(),
        "next_renewal_time" to nextRenewalTime.bamInt64NumberOrNull(),
        "next_renewal_price" to nextRenewalPrice.bamInt64NumberOrNull(),
        "auto_renew_enable" to autoRenewEnable.bamValueOrNull(),
        "renewal_credit_info" to renewalCreditInfo.bamValueOrNull(),
        "subscribe_source_type" to subscribeSourceType.bamValueOrNull(),
        "team_plan_extra_info" to teamPlanExtraInfo.bamValueOrNull(),
        "auto_renew_status" to autoRenewStatus.bamValueOrNull(),
        "next_cycle_start_at" to nextCycleStartAt.bamInt64NumberOrNull(),
        "team_plan_additional_seat_info" to teamPlanAdditionalSeatInfo.bamValueOrNull(),
    )
    companion object {
        // A null object yields null rather than an empty instance; an absent key makes fields[...]
        // null, and that null is handed to the reader or enum fromJson for that field.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionRenewalInfo? = json?.let {
            // Arguments are positional and must match the property order above; swapping the
            // nextRenewalTime and nextRenewalPrice lines would still compile, since both are
            // String?, but would silently exchange their values.
            SubscriptionSubscriptionRenewalInfo(
                CommonSubscriptionRenewalType.fromJson(it.fields["renewal_type"]),
                it.fields["renewal_period_times"].readInt64(),
                CommonRenewalProductType.fromJson(it.fields["renewal_product_type"]),
                it.fields["modify_renew_permission"].readObject(SubscriptionModifyRenewPermission::fromJson),
                it.fields["renew_url"].readString(),
                CommonDurationUnitType.fromJson(it.fields["renewal_period_unit"]),
                it.fields["next_renewal_time"].readInt64(),
                it.fields["next_renewal_price"].readInt64(),
                it.fields["auto_renew_enable"].readBoolean(),
                it.fields["renewal_credit_info"].readObject(SubscriptionRenewalCreditInfo::fromJson),
                CommonSubscribeSourceType.fromJson(it.fields["subscribe_source_type"]),
                it.fields["team_plan_extra_info"].readObject(SubscriptionTeamPlanExtraInfo::fromJson),
                CommonSubscriptionAutoRenewStatus.fromJson(it.fields["auto_renew_status"]),
                it.fields["next_cycle_start_at"].readInt64(),
                it.fields["team_plan_additional_seat_info"].readObject(SubscriptionTeamPlanAdditionalSeatInfo::fromJson),
            )
        }
    }
}
