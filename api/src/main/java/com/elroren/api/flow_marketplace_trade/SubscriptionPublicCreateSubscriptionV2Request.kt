/*
 * Carries the parameters for a subscription-creation call as a serializable value. toJson and the
 * companion fromJson share one key table, mostly snake_case plus two header-style keys, and
 * fromJson reads each key with the reader matching how toJson wrote it.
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

public data class SubscriptionPublicCreateSubscriptionV2Request(
    public val goodsId: String? = null,
    public val preSubscriptionId: String? = null,
    public val distChannel: String? = null,
    public val distributorId: String? = null,
    public val distCode: String? = null,
    public val enableUpgradeRefundDecision: Boolean? = null,
    public val cookie: String? = null,
    public val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
    /**
     * goodsId is held as a String but written with bamInt64NumberOrNull rather than
     * bamValueOrNull, so its key takes the 64-bit number form; fromJson reads it back with
     * readInt64 to match.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "goods_id" to bamInt64NumberOrNull(goodsId),
        "pre_subscription_id" to bamValueOrNull(preSubscriptionId),
        "dist_channel" to bamValueOrNull(distChannel),
        "distributor_id" to bamValueOrNull(distributorId),
        "dist_code" to bamValueOrNull(distCode),
        "enable_upgrade_refund_decision" to bamValueOrNull(enableUpgradeRefundDecision),
        "Cookie" to bamValueOrNull(cookie),
        "Tt-Agw-Client-Ip" to bamValueOrNull(ttAgwClientIp))

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCreateSubscriptionV2Request? {
            if (json == null) return null
            // The Cookie and Tt-Agw-Client-Ip keys are capitalized and hyphenated, unlike the
            // other keys, and must be spelled exactly as they are in toJson or the values will not
            // round-trip.
            return SubscriptionPublicCreateSubscriptionV2Request(
            goodsId = json.fields["goods_id"].readInt64(),
            preSubscriptionId = json.fields["pre_subscription_id"].readString(),
            distChannel = json.fields["dist_channel"].readString(),
            distributorId = json.fields["distributor_id"].readString(),
            distCode = json.fields["dist_code"].readString(),
            enableUpgradeRefundDecision = json.fields["enable_upgrade_refund_decision"].readBoolean(),
            cookie = json.fields["Cookie"].readString(),
            ttAgwClientIp = json.fields["Tt-Agw-Client-Ip"].readString(),
            )
        }
    }
}
