/*
 * Converts a subscription id and its parameters between the data class and a BamValue object under
 * the keys subscribe_id and subscribe_params.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionCreateSubscription(
    val subscribeId: String? = null,
    val subscribeParams: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "subscribe_id" to subscribeId.bamValueOrNull(),
        "subscribe_params" to subscribeParams.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionCreateSubscription? {
            // A null input gives null. subscribeParams is read as a plain string and is not parsed
            // further.
            if (json == null) return null
            return SubscriptionCreateSubscription(
                subscribeId = json.fields["subscribe_id"].readString(),
                subscribeParams = json.fields["subscribe_params"].readString()
            )
        }
    }
}
