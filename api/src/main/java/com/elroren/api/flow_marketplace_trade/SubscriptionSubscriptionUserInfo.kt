/*
 * Holds a subscription status and a subscribe id and converts them to and from a BamValue object;
 * toJson and fromJson use the same two snake_case keys, so an object written by one can be read
 * back by the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionSubscriptionUserInfo(
    val subsStatus: CommonSubscriptionStatus? = null,
    val subscribeId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "subs_status" to subsStatus.bamValueOrNull(),
        "subscribe_id" to subscribeId.bamValueOrNull()
    )

    companion object {
        // A null input returns null, not an empty object; parsing the status is handed to
        // CommonSubscriptionStatus.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionUserInfo? {
            val value = json ?: return null
            return SubscriptionSubscriptionUserInfo(
                subsStatus = CommonSubscriptionStatus.fromJson(value.fields["subs_status"]),
                subscribeId = value.fields["subscribe_id"].readString()
            )
        }
    }
}
