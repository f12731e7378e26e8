/*
 * Holds one subscription record and converts it to and from a BamValue object with snake_case
 * keys. toJson writes each property under one key, and fromJson reads the same keys back. The four
 * time fields are Strings in Kotlin. They pass through the int64 helpers in both directions.
 * Status, level, channel and the two nested objects are converted by their own types' fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a record can be built from any subset of
 * fields.
 */
public data class SubscriptionUserPlanSubscribeRecordDetail(
    public val subscribeId: String? = null,
    public val status: CommonSubscriptionStatus? = null,
    public val planLevel: CommonUserLevel? = null,
    public val subscribeChannelType: CommonSubscribeSourceType? = null,
    public val purchaseTime: String? = null,
    public val renewalInfo: SubscriptionSubscriptionRenewalInfo? = null,
    public val subscribeEndAt: String? = null,
    public val extraInfo: SubscriptionSubscribeRecordExtraInfo? = null,
    public val subscribeStartAt: String? = null,
    public val subscribeResumeAt: String? = null,
) : BamJsonSerializable {
    /**
     * The keys here must match the ones fromJson reads, or a round trip loses that field.
     * purchaseTime and the three subscribe*At fields use bamInt64NumberOrNull instead of
     * bamValueOrNull, and fromJson pairs them with readInt64.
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

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionUserPlanSubscribeRecordDetail? {
            // A null object yields a null record rather than one with all fields null.
            if (json == null) return null
            // Each field is looked up by key on its own, so the order of keys in the input does
            // not matter. Nested objects go through readObject, which hands the value to the
            // nested type's fromJson.
            return SubscriptionUserPlanSubscribeRecordDetail(
                subscribeId = readString(json.fields["subscribe_id"]),
                status = CommonSubscriptionStatus.fromJson(json.fields["status"]),
                planLevel = CommonUserLevel.fromJson(json.fields["plan_level"]),
                subscribeChannelType = CommonSubscribeSourceType.fromJson(json.fields["subscribe_channel_type"]),
                purchaseTime = readInt64(json.fields["purchase_time"]),
                renewalInfo = readObject(json.fields["renewal_info"]) { SubscriptionSubscriptionRenewalInfo.fromJson(it) },
                subscribeEndAt = readInt64(json.fields["subscribe_end_at"]),
                extraInfo = readObject(json.fields["extra_info"]) { SubscriptionSubscribeRecordExtraInfo.fromJson(it) },
                subscribeStartAt = readInt64(json.fields["subscribe_start_at"]),
                subscribeResumeAt = readInt64(json.fields["subscribe_resume_at"]),
            )
        }
    }
}
