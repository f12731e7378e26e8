/*
 * Request parameters for looking up one subscription record by its id, with a flag that asks for
 * real-time status. They are converted to and from an object value under snake_case keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class SubscriptionGetSubscriptionRecordRequest(
    public val subscribeId: String? = null,
    // 是否实时查询订阅状态
    public val realTimeSubsStatus: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "subscribe_id" to bamValueOrNull(subscribeId),
            "real_time_subs_status" to bamValueOrNull(realTimeSubsStatus),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionGetSubscriptionRecordRequest? {
            // Returns null for a null input; otherwise each field is read on its own by the same
            // key that toJson writes.
            if (json == null) return null
            return SubscriptionGetSubscriptionRecordRequest(
                subscribeId = readString(json.fields["subscribe_id"]),
                realTimeSubsStatus = readBoolean(json.fields["real_time_subs_status"]),
            )
        }
    }
}
