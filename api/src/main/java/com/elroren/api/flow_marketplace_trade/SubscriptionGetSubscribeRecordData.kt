/*
 * Holds the current and the previous subscription record and converts them to and from an object
 * value. Both records are nested objects: toJson passes each record to bamValueOrNull. fromJson
 * reads each nested field through readObject, with SubscriptionSubscribeRecord.fromJson as the
 * converter.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class SubscriptionGetSubscribeRecordData(
    // 当前订阅记录
    public val curSubscribeInfo: SubscriptionSubscribeRecord? = null,
    // 上一条订阅记录
    public val preSubscribeInfo: SubscriptionSubscribeRecord? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "cur_subscribe_info" to bamValueOrNull(curSubscribeInfo),
            "pre_subscribe_info" to bamValueOrNull(preSubscribeInfo),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionGetSubscribeRecordData? {
            // A null input gives null rather than an empty instance, so callers can tell a missing
            // object from one with no records.
            if (json == null) return null
            return SubscriptionGetSubscribeRecordData(
                curSubscribeInfo = readObject(json.fields["cur_subscribe_info"]) { value -> SubscriptionSubscribeRecord.fromJson(value) },
                preSubscribeInfo = readObject(json.fields["pre_subscribe_info"]) { value -> SubscriptionSubscribeRecord.fromJson(value) },
            )
        }
    }
}
