/*
 * Maps a subscription record's extra info, one nested upgrade-refund object, to and from a Bam
 * JSON object under the key upgrade_refund_info, which toJson and fromJson must spell alike.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 用户订阅记录额外信息
 */
data class SubscriptionSubscribeRecordExtraInfo(
    /**
     * 套餐升级退款信息
     */
    val upgradeRefundInfo: SubscriptionUpgradeRefundInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "upgrade_refund_info" to bamValueOrNull(upgradeRefundInfo),
    )

    companion object {
        // A null input gives null; any other object gives an instance, whatever its fields hold.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscribeRecordExtraInfo? {
            if (json == null) return null
            return SubscriptionSubscribeRecordExtraInfo(
                upgradeRefundInfo = readObject(json.fields["upgrade_refund_info"]) { SubscriptionUpgradeRefundInfo.fromJson(it) },
            )
        }
    }
}
