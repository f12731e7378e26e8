/*
 * Models the request to create an in-app purchase subscription, mapping its four optional
 * properties to and from a BamValue object. Two keys, Cookie and Tt-Agw-Client-Ip, use
 * header-style spelling rather than snake_case. toJson and fromJson must spell every key
 * identically for a round trip to work.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SubscriptionPublicIAPCreateSubscriptionRequest(
    val goodsId: String? = null,
    val enableUpgradeRefundDecision: Boolean? = null,
    val cookie: String? = null,
    val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "goods_id" to bamInt64NumberOrNull(this.goodsId),
            "enable_upgrade_refund_decision" to bamValueOrNull(this.enableUpgradeRefundDecision),
            "Cookie" to bamValueOrNull(this.cookie),
            "Tt-Agw-Client-Ip" to bamValueOrNull(this.ttAgwClientIp),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicIAPCreateSubscriptionRequest? {
            if (json == null) return null
            return SubscriptionPublicIAPCreateSubscriptionRequest(
                goodsId = readInt64(json.fields["goods_id"]),
                enableUpgradeRefundDecision = readBoolean(json.fields["enable_upgrade_refund_decision"]),
                cookie = readString(json.fields["Cookie"]),
                ttAgwClientIp = readString(json.fields["Tt-Agw-Client-Ip"]),
            )
        }
    }
}
