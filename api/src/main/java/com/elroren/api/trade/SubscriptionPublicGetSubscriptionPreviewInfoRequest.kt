/*
 * Carries the query for a subscription preview on a target SKU, along with optional distribution
 * fields, and converts it to and from the JSON object model. toJson and fromJson use the same six
 * snake_case keys, so a property renamed on one side must be renamed on the other.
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

data class SubscriptionPublicGetSubscriptionPreviewInfoRequest(
    val targetSkuId: String? = null,
    val cozeAccountType: CommonCozeAccountType? = null,
    val distChannel: String? = null,
    val distributorId: String? = null,
    val distCode: String? = null,
    val enableUpgradeRefundDecision: Boolean? = null,
) : BamJsonSerializable {
    /**
     * targetSkuId is a String but is written with bamInt64NumberOrNull and read back with
     * readInt64. distChannel, distributorId and distCode go through bamValueOrNull and readString
     * instead.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        *arrayOf(
            "target_sku_id" to bamInt64NumberOrNull(targetSkuId),
            "coze_account_type" to bamValueOrNull(cozeAccountType),
            "dist_channel" to bamValueOrNull(distChannel),
            "distributor_id" to bamValueOrNull(distributorId),
            "dist_code" to bamValueOrNull(distCode),
            "enable_upgrade_refund_decision" to bamValueOrNull(enableUpgradeRefundDecision),
        )
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionPreviewInfoRequest? {
            // A null object yields null, and an absent key leaves its property null, matching the
            // constructor defaults.
            if (json == null) return null
            return SubscriptionPublicGetSubscriptionPreviewInfoRequest(
                targetSkuId = readInt64(json.fields["target_sku_id"]),
                cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
                distChannel = readString(json.fields["dist_channel"]),
                distributorId = readString(json.fields["distributor_id"]),
                distCode = readString(json.fields["dist_code"]),
                enableUpgradeRefundDecision = readBoolean(json.fields["enable_upgrade_refund_decision"]),
            )
        }
    }
}
