/*
 * Holds a subscription's renewal settings and converts them to and from a BamValue object keyed by
 * snake_case names. toJson and fromJson use the same fifteen keys, one per property, so a value
 * written by one can be read by the other. The four String properties renewalPeriodTimes,
 * nextRenewalTime, nextRenewalPrice and nextCycleStartAt are written with bamInt64NumberOrNull and
 * read back with readInt64, so their text and JSON forms differ in type.
 */
package com.elroren.api.trade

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
 * Every property defaults to null, so callers may build an instance with only the fields they
 * know; data-class equality and copy cover all fifteen.
 */
data class SubscriptionSubscriptionRenewalInfo(
    val renewalType: CommonSubscriptionRenewalType? = null,
    val renewalPeriodTimes: String? = null,
    val renewalProductType: CommonRenewalProductType? = null,
    val modifyRenewPermission: SubscriptionModifyRenewPermission? = null,
    val renewUrl: String? = null,
    val renewalPeriodUnit: CommonDurationUnitType? = null,
    val nextRenewalTime: String? = null,
    val nextRenewalPrice: String? = null,
    val autoRenewEnable: Boolean? = null,
    val renewalCreditInfo: SubscriptionRenewalCreditInfo? = null,
    val subscribeSourceType: CommonSubscribeSourceType? = null,
    val teamPlanExtraInfo: SubscriptionTeamPlanExtraInfo? = null,
    val autoRenewStatus: CommonSubscriptionAutoRenewStatus? = null,
    val nextCycleStartAt: String? = null,
    val teamPlanAdditionalSeatInfo: SubscriptionTeamPlanAdditionalSeatInfo? = null
) : BamJsonSerializable {
    /**
     * Each property goes through an OrNull helper, and all fifteen keys are passed to bamObject
     * whether or not the value is set. A key renamed here must be renamed in fromJson too, or that
     * field is lost on a round trip.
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
        "team_plan_additional_seat_info" to teamPlanAdditionalSeatInfo.bamValueOrNull()
    )

    companion object {
        // A null json gives a null result rather than an empty instance, so callers must handle
        // null either way.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionRenewalInfo? {
            // After this early return json is known to be non-null, which lets the field lookups
            // below use it directly.
            json ?: return null
            // Enum-like fields hand the raw field value to their type's own fromJson. Nested
            // objects go through readObject with the nested type's fromJson.
            return SubscriptionSubscriptionRenewalInfo(
                renewalType = CommonSubscriptionRenewalType.fromJson(json.fields["renewal_type"]),
                renewalPeriodTimes = json.fields["renewal_period_times"].readInt64(),
                renewalProductType = CommonRenewalProductType.fromJson(json.fields["renewal_product_type"]),
                modifyRenewPermission = json.fields["modify_renew_permission"].readObject { SubscriptionModifyRenewPermission.fromJson(it) },
                renewUrl = json.fields["renew_url"].readString(),
                renewalPeriodUnit = CommonDurationUnitType.fromJson(json.fields["renewal_period_unit"]),
                nextRenewalTime = json.fields["next_renewal_time"].readInt64(),
                nextRenewalPrice = json.fields["next_renewal_price"].readInt64(),
                autoRenewEnable = json.fields["auto_renew_enable"].readBoolean(),
                renewalCreditInfo = json.fields["renewal_credit_info"].readObject { SubscriptionRenewalCreditInfo.fromJson(it) },
                subscribeSourceType = CommonSubscribeSourceType.fromJson(json.fields["subscribe_source_type"]),
                teamPlanExtraInfo = json.fields["team_plan_extra_info"].readObject { SubscriptionTeamPlanExtraInfo.fromJson(it) },
                autoRenewStatus = CommonSubscriptionAutoRenewStatus.fromJson(json.fields["auto_renew_status"]),
                nextCycleStartAt = json.fields["next_cycle_start_at"].readInt64(),
                teamPlanAdditionalSeatInfo = json.fields["team_plan_additional_seat_info"].readObject { SubscriptionTeamPlanAdditionalSeatInfo.fromJson(it) }
            )
        }
    }
}
