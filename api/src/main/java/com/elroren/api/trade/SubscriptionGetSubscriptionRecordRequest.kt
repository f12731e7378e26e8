/*
 * Carries a subscribe id and a real-time status flag as a request, read from and written to a
 * BamValue object under snake_case keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class SubscriptionGetSubscriptionRecordRequest(
    val subscribeId: String? = null,
    val realTimeSubsStatus: Boolean? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionGetSubscriptionRecordRequest? {
            if (json == null) return null
            // Arguments are passed by position in declaration order: subscribe_id fills
            // subscribeId and real_time_subs_status fills realTimeSubsStatus.
            return SubscriptionGetSubscriptionRecordRequest(
                readString(json.fields["subscribe_id"]),
                readBoolean(json.fields["real_time_subs_status"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "subscribe_id" to bamValueOrNull(subscribeId),
        "real_time_subs_status" to bamValueOrNull(realTimeSubsStatus),
    )
}
