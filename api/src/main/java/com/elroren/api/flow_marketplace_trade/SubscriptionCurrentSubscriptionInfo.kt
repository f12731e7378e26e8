/*
 * Holds a user's current subscription state and converts it to and from a BamValue object keyed by
 * snake_case names. fromJson and toJson use the same eight keys. The int64 fields are kept as
 * Strings. Enum-like Common types parse the raw field value, and nested records pass through
 * readObject before their own fromJson.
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

data class SubscriptionCurrentSubscriptionInfo(
    val userLevel: CommonUserLevel? = null,
    val price: String? = null,
    val isAutoRenew: Boolean? = null,
    val renewCycle: CommonDurationUnitType? = null,
    val refundInfo: SubscriptionRefundInfo? = null,
    val endAt: String? = null,
    val invoiceStatus: CommonInvoiceApplyStatus? = null,
    val payChannelInfo: CommonPayChannelInfo? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionCurrentSubscriptionInfo? {
            if (json == null) return null
            return SubscriptionCurrentSubscriptionInfo(
                userLevel = CommonUserLevel.fromJson(json.fields["user_level"]),
                price = json.fields["price"].readInt64(),
                isAutoRenew = json.fields["is_auto_renew"].readBoolean(),
                renewCycle = CommonDurationUnitType.fromJson(json.fields["renew_cycle"]),
                refundInfo = json.fields["refund_info"].readObject { SubscriptionRefundInfo.fromJson(it) },
                endAt = json.fields["end_at"].readInt64(),
                invoiceStatus = CommonInvoiceApplyStatus.fromJson(json.fields["invoice_status"]),
                payChannelInfo = json.fields["pay_channel_info"].readObject { CommonPayChannelInfo.fromJson(it) },
            )
        }
    }

    /**
     * Key names here must match those in fromJson exactly. If they differ, a serialized object
     * will not read back into the same fields.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "user_level" to userLevel.bamValueOrNull(),
            "price" to price.bamInt64NumberOrNull(),
            "is_auto_renew" to isAutoRenew.bamValueOrNull(),
            "renew_cycle" to renewCycle.bamValueOrNull(),
            "refund_info" to refundInfo.bamValueOrNull(),
            "end_at" to endAt.bamInt64NumberOrNull(),
            "invoice_status" to invoiceStatus.bamValueOrNull(),
            "pay_channel_info" to payChannelInfo.bamValueOrNull(),
        )
    }
}
