/*
 * Describes the input of a create-subscription call as a Bam JSON object, pairing toJson with a
 * companion fromJson that reads the same keys. Most keys are snake_case, but the last two keep
 * header-style names, and goods_id is handled as a 64-bit number rather than a plain string.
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
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "goods_id" to bamInt64NumberOrNull(goodsId),
        "pre_subscription_id" to bamValueOrNull(preSubscriptionId),
        "dist_channel" to bamValueOrNull(distChannel),
        "distributor_id" to bamValueOrNull(distributorId),
        "dist_code" to bamValueOrNull(distCode),
        "enable_upgrade_refund_decision" to bamValueOrNull(enableUpgradeRefundDecision),
        "Cookie" to bamValueOrNull(cookie),
        "Tt-Agw-Client-Ip" to bamValueOrNull(ttAgwClientIp),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCreateSubscriptionV2Request? = if (json == null) null else SubscriptionPublicCreateSubscriptionV2Request(
            goodsId = readInt64(json.fields["goods_id"]),
            preSubscriptionId = readString(json.fields["pre_subscription_id"]),
            distChannel = readString(json.fields["dist_channel"]),
            distributorId = readString(json.fields["distributor_id"]),
            distCode = readString(json.fields["dist_code"]),
            enableUpgradeRefundDecision = readBoolean(json.fields["enable_upgrade_refund_decision"]),
            cookie = readString(json.fields["Cookie"]),
            ttAgwClientIp = readString(json.fields["Tt-Agw-Client-Ip"]),
        )
    }
}
