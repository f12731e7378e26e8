/*
 * Holds the optional parameters of a subscription preview-info request and converts them to and
 * from a BAM object with snake_case keys. toJson writes each property under its key through the
 * bamValueOrNull-style helpers, and the companion fromJson reads the same keys back, so renaming a
 * key in one requires the same change in the other.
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

data class SubscriptionPublicGetSubscriptionPreviewInfoRequest(
    val targetSkuId: String? = null,
    val cozeAccountType: CommonCozeAccountType? = null,
    val distChannel: String? = null,
    val distributorId: String? = null,
    val distCode: String? = null,
    val enableUpgradeRefundDecision: Boolean? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "target_sku_id" to targetSkuId.bamInt64NumberOrNull(),
        "coze_account_type" to cozeAccountType.bamValueOrNull(),
        "dist_channel" to distChannel.bamValueOrNull(),
        "distributor_id" to distributorId.bamValueOrNull(),
        "dist_code" to distCode.bamValueOrNull(),
        "enable_upgrade_refund_decision" to enableUpgradeRefundDecision.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionPreviewInfoRequest? {
            // A null object yields a null request, not a request whose fields are all null.
            if (json == null) return null
            return SubscriptionPublicGetSubscriptionPreviewInfoRequest(
                targetSkuId = json.fields["target_sku_id"].readInt64(),
                cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
                distChannel = json.fields["dist_channel"].readString(),
                distributorId = json.fields["distributor_id"].readString(),
                distCode = json.fields["dist_code"].readString(),
                enableUpgradeRefundDecision = json.fields["enable_upgrade_refund_decision"].readBoolean(),
            )
        }
    }

}
