/*
 * Converts the request for a subscribe record, an ID plus a flag asking for prior subscription
 * info, to and from a BamValue object under "subscribe_id" and "need_pre_subs_info".
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class SubscriptionPublicGetSubscribeRecordRequest(
    val subscribeId: String? = null,
    val needPreSubsInfo: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        Pair("subscribe_id", bamValueOrNull(subscribeId)),
        Pair("need_pre_subs_info", bamValueOrNull(needPreSubsInfo))
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscribeRecordRequest? {
            // A null object gives a null request; otherwise each field is read on its own with
            // readString and readBoolean.
            if (json == null) return null
            return SubscriptionPublicGetSubscribeRecordRequest(subscribeId = readString(json.fields["subscribe_id"]), needPreSubsInfo = readBoolean(json.fields["need_pre_subs_info"]))
        }
    }
}
