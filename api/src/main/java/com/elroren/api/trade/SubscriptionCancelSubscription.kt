/*
 * Holds one optional subscription id and writes it to, or reads it from, a BamValue object under
 * the snake_case key "subscribe_id", so the Kotlin and wire names differ.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionCancelSubscription(
    val subscribeId: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "subscribe_id" to bamValueOrNull(subscribeId),
    )

    companion object {
        // A null input object yields null, not an empty instance.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            SubscriptionCancelSubscription(
                subscribeId = readString(json.fields["subscribe_id"]),
            )
        }
    }
}
