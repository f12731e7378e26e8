/*
 * Maps an IAP subscription-creation request to and from a BamValue object. toJson and the
 * companion fromJson use the same four keys, including the header-style spellings "Cookie" and
 * "Tt-Agw-Client-Ip", so a renamed key must be changed in both places.
 */
package com.elroren.api.trade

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
    /**
     * goods_id alone is written with bamInt64NumberOrNull and read back with readInt64 in
     * fromJson; the other three fields use bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "goods_id" to bamInt64NumberOrNull(goodsId),
        "enable_upgrade_refund_decision" to bamValueOrNull(enableUpgradeRefundDecision),
        "Cookie" to bamValueOrNull(cookie),
        "Tt-Agw-Client-Ip" to bamValueOrNull(ttAgwClientIp),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicIAPCreateSubscriptionRequest? {
            // A null object gives null, not a request with every field null.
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
