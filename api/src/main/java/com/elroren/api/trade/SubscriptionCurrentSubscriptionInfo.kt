/*
 * Converts the current subscription's state to and from a BAM object. That state covers level,
 * price, renewal, refund, end time, invoice status and pay channel. toJson and fromJson use the
 * same snake_case keys, so the two stay in step only while both are edited together. Nested
 * records are delegated to the fromJson of their own types, and enum-like values get the raw
 * field.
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

/**
 * price and endAt are Strings here, but on the wire they are int64 numbers. Any text assigned to
 * them must therefore be something bamInt64NumberOrNull can write as a number.
 */
data class SubscriptionCurrentSubscriptionInfo(
    val userLevel: CommonUserLevel? = null,
    val price: String? = null,
    val isAutoRenew: Boolean? = null,
    val renewCycle: CommonDurationUnitType? = null,
    val refundInfo: SubscriptionRefundInfo? = null,
    val endAt: String? = null,
    val invoiceStatus: CommonInvoiceApplyStatus? = null,
    val payChannelInfo: CommonPayChannelInfo? = null
) : BamJsonSerializable {
    /**
     * price and end_at go through bamInt64NumberOrNull, and the other keys go through
     * bamValueOrNull. fromJson mirrors this by reading those two keys with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "user_level" to bamValueOrNull(userLevel),
            "price" to bamInt64NumberOrNull(price),
            "is_auto_renew" to bamValueOrNull(isAutoRenew),
            "renew_cycle" to bamValueOrNull(renewCycle),
            "refund_info" to bamValueOrNull(refundInfo),
            "end_at" to bamInt64NumberOrNull(endAt),
            "invoice_status" to bamValueOrNull(invoiceStatus),
            "pay_channel_info" to bamValueOrNull(payChannelInfo)
        )

    companion object {
        // Returns null only for a null object; each field is then read on its own.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionCurrentSubscriptionInfo? =
            if (json == null) {
                null
            } else {
                // refund_info and pay_channel_info are passed through readObject before their own
                // fromJson runs. user_level, renew_cycle and invoice_status hand the raw field
                // value to their type's fromJson.
                SubscriptionCurrentSubscriptionInfo(
                    userLevel = CommonUserLevel.fromJson(json.fields["user_level"]),
                    price = readInt64(json.fields["price"]),
                    isAutoRenew = readBoolean(json.fields["is_auto_renew"]),
                    renewCycle = CommonDurationUnitType.fromJson(json.fields["renew_cycle"]),
                    refundInfo =
                        readObject(json.fields["refund_info"]) { value ->
                            SubscriptionRefundInfo.fromJson(value)
                        },
                    endAt = readInt64(json.fields["end_at"]),
                    invoiceStatus = CommonInvoiceApplyStatus.fromJson(json.fields["invoice_status"]),
                    payChannelInfo =
                        readObject(json.fields["pay_channel_info"]) { value ->
                            CommonPayChannelInfo.fromJson(value)
                        }
                )
            }
    }
}
