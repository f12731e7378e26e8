/*
 * Converts one subscription record between Kotlin values and a BAM JSON object: toJson writes
 * snake_case keys and fromJson reads the same keys back. The four time fields are Kotlin strings
 * but are written with bamInt64NumberOrNull and read with readInt64. The enum and nested-object
 * fields hand off to their own types' fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a record can be built with only some fields set.
 */
data class SubscriptionUserPlanSubscribeRecordDetail(
    val subscribeId: String? = null,
    val status: CommonSubscriptionStatus? = null,
    val planLevel: CommonUserLevel? = null,
    val subscribeChannelType: CommonSubscribeSourceType? = null,
    val purchaseTime: String? = null,
    val renewalInfo: SubscriptionSubscriptionRenewalInfo? = null,
    val subscribeEndAt: String? = null,
    val extraInfo: SubscriptionSubscribeRecordExtraInfo? = null,
    val subscribeStartAt: String? = null,
    val subscribeResumeAt: String? = null,
) : BamJsonSerializable {

    /**
     * Sends all ten properties to bamObject, each through an OrNull helper so a null property
     * needs no special case; the key names must match those read in fromJson for a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "subscribe_id" to bamValueOrNull(subscribeId),
        "status" to bamValueOrNull(status),
        "plan_level" to bamValueOrNull(planLevel),
        "subscribe_channel_type" to bamValueOrNull(subscribeChannelType),
        "purchase_time" to bamInt64NumberOrNull(purchaseTime),
        "renewal_info" to bamValueOrNull(renewalInfo),
        "subscribe_end_at" to bamInt64NumberOrNull(subscribeEndAt),
        "extra_info" to bamValueOrNull(extraInfo),
        "subscribe_start_at" to bamInt64NumberOrNull(subscribeStartAt),
        "subscribe_resume_at" to bamInt64NumberOrNull(subscribeResumeAt),
    )

    companion object {
        // Returns null only for null input; a non-null object always yields a record, with each
        // property taken from its own key on its own.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionUserPlanSubscribeRecordDetail? {
            if (json == null) return null
            return SubscriptionUserPlanSubscribeRecordDetail(
                subscribeId = readString(json.fields["subscribe_id"]),
                status = CommonSubscriptionStatus.fromJson(json.fields["status"]),
                planLevel = CommonUserLevel.fromJson(json.fields["plan_level"]),
                subscribeChannelType = CommonSubscribeSourceType.fromJson(json.fields["subscribe_channel_type"]),
                purchaseTime = readInt64(json.fields["purchase_time"]),
                renewalInfo = readObject(json.fields["renewal_info"], SubscriptionSubscriptionRenewalInfo::fromJson),
                subscribeEndAt = readInt64(json.fields["subscribe_end_at"]),
                extraInfo = readObject(json.fields["extra_info"], SubscriptionSubscribeRecordExtraInfo::fromJson),
                subscribeStartAt = readInt64(json.fields["subscribe_start_at"]),
                subscribeResumeAt = readInt64(json.fields["subscribe_resume_at"]),
            )
        }
    }
}
