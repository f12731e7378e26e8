/*
 * Holds the optional upgrade refund details of a subscription record and converts them to and from
 * a JSON object under the key upgrade_refund_info. The nested value is handed to
 * SubscriptionUpgradeRefundInfo.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class SubscriptionSubscribeRecordExtraInfo(
    /** 升级退款信息 */
    val upgradeRefundInfo: SubscriptionUpgradeRefundInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "upgrade_refund_info" to bamValueOrNull(upgradeRefundInfo),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscribeRecordExtraInfo? {
            // A null input yields null instead of an instance whose only field is unset.
            if (json == null) return null
            return SubscriptionSubscribeRecordExtraInfo(
                upgradeRefundInfo = json.fields["upgrade_refund_info"].readObject { SubscriptionUpgradeRefundInfo.fromJson(it) },
            )
        }
    }
}
