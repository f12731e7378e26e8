/*
 * Holds the current and previous subscription records returned together, converting them to and
 * from a BamValue object by handing each nested record to SubscriptionSubscribeRecord's own
 * fromJson and, through bamValueOrNull, to its serialized form.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 获取订购记录状态返回
 */
data class SubscriptionGetSubscribeRecordData(
    /**
     * 本次订购状态
     */
    val curSubscribeInfo: SubscriptionSubscribeRecord? = null,
    /**
     * 上次订购状态
     */
    val preSubscribeInfo: SubscriptionSubscribeRecord? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionGetSubscribeRecordData? {
            if (json == null) return null
            return SubscriptionGetSubscribeRecordData(
                readObject(json.fields["cur_subscribe_info"]) {
                    SubscriptionSubscribeRecord.fromJson(it)
                },
                readObject(json.fields["pre_subscribe_info"]) {
                    SubscriptionSubscribeRecord.fromJson(it)
                },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cur_subscribe_info" to bamValueOrNull(curSubscribeInfo),
        "pre_subscribe_info" to bamValueOrNull(preSubscribeInfo),
    )
}
