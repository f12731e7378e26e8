/*
 * Wraps the reply to a subscription-creation call, which is an optional data payload plus a code
 * and a message, and converts it to and from a BamValue object under the keys data, code and
 * message.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicIAPCreateSubscriptionResponse(
    val data: SubscriptionPublicIAPCreateSubscriptionData? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(this.data),
            "code" to bamValueOrNull(this.code),
            "message" to bamValueOrNull(this.message),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicIAPCreateSubscriptionResponse? {
            if (json == null) return null
            return SubscriptionPublicIAPCreateSubscriptionResponse(
                data = readObject(json.fields["data"]) { SubscriptionPublicIAPCreateSubscriptionData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
