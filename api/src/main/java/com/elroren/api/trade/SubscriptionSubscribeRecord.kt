/*
 * Converts one subscription record between a BamValue object and a data class through the paired
 * methods toJson and fromJson, which share snake_case keys. Plain values go through bamValueOrNull
 * and the read helpers. The enum-like fields go through each Common type's fromJson. extra_info is
 * decoded as a nested object by SubscriptionSubscribeRecordExtraInfo.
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
 * Every field is nullable and defaults to null, so a record missing any key still builds.
 * skuLevel, subscribeStart and subscribeEnd are Strings holding 64-bit integer text.
 */
data class SubscriptionSubscribeRecord(
    val subscribeId: String? = null,
    val status: CommonSubscriptionStatus? = null,
    val subscribeType: CommonSubscriptionType? = null,
    val skuLevel: String? = null,
    val subscribeStart: String? = null,
    val subscribeEnd: String? = null,
    val autoRenewEnable: Boolean? = null,
    val autoRenewStatus: CommonSubscriptionAutoRenewStatus? = null,
    val subscribeChannelType: CommonSubscribeSourceType? = null,
    val subscribeSourceEntityType: CommonSubscribeSourceEntityType? = null,
    val extraInfo: SubscriptionSubscribeRecordExtraInfo? = null,
) : BamJsonSerializable {
    /**
     * The three integer-text fields are written with bamInt64NumberOrNull so they go out as int64
     * numbers rather than strings. All other fields use bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "subscribe_id" to bamValueOrNull(subscribeId),
            "status" to bamValueOrNull(status),
            "subscribe_type" to bamValueOrNull(subscribeType),
            "sku_level" to bamInt64NumberOrNull(skuLevel),
            "subscribe_start" to bamInt64NumberOrNull(subscribeStart),
            "subscribe_end" to bamInt64NumberOrNull(subscribeEnd),
            "auto_renew_enable" to bamValueOrNull(autoRenewEnable),
            "auto_renew_status" to bamValueOrNull(autoRenewStatus),
            "subscribe_channel_type" to bamValueOrNull(subscribeChannelType),
            "subscribe_source_entity_type" to bamValueOrNull(subscribeSourceEntityType),
            "extra_info" to bamValueOrNull(extraInfo),
        )

    companion object {
        // A null object gives null. Each enum field receives the raw field value, so that type's
        // fromJson decides how to handle absent or unknown entries.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscribeRecord? = json?.let {
            // readInt64 is the counterpart of bamInt64NumberOrNull. It turns a stored int64 number
            // back into the String form that skuLevel, subscribeStart and subscribeEnd hold.
            SubscriptionSubscribeRecord(
                subscribeId = readString(it.fields["subscribe_id"]),
                status = CommonSubscriptionStatus.fromJson(it.fields["status"]),
                subscribeType = CommonSubscriptionType.fromJson(it.fields["subscribe_type"]),
                skuLevel = readInt64(it.fields["sku_level"]),
                subscribeStart = readInt64(it.fields["subscribe_start"]),
                subscribeEnd = readInt64(it.fields["subscribe_end"]),
                autoRenewEnable = readBoolean(it.fields["auto_renew_enable"]),
                autoRenewStatus = CommonSubscriptionAutoRenewStatus.fromJson(it.fields["auto_renew_status"]),
                subscribeChannelType = CommonSubscribeSourceType.fromJson(it.fields["subscribe_channel_type"]),
                subscribeSourceEntityType = CommonSubscribeSourceEntityType.fromJson(it.fields["subscribe_source_entity_type"]),
                extraInfo = readObject(it.fields["extra_info"]) { child -> SubscriptionSubscribeRecordExtraInfo.fromJson(child) },
            )
        }
    }
}
