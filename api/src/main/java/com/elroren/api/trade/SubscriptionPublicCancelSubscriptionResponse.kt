/*
 * Maps a cancel-subscription response to and from a BamValue object keyed "data", "code" and
 * "message", all nullable and null by default. fromJson reads back exactly the keys that toJson
 * writes and returns null only for a null input object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class SubscriptionPublicCancelSubscriptionResponse(
    val `data`: SubscriptionCancelSubscription? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(this.`data`),
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCancelSubscriptionResponse? = json?.let {
            SubscriptionPublicCancelSubscriptionResponse(
                `data` = readObject(it.fields["data"]) { json ->
                    SubscriptionCancelSubscription.fromJson(json)
                },
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
            )
        }
    }
}
