/*
 * Holds the response to the get-all-subscriptions call: a detail object, a numeric code and a
 * message. It converts them to and from a BamValue object under the keys data, code and message.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicGetAllSubscriptionResponse(
    val data: SubscriptionAllSubscriptionDetail? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetAllSubscriptionResponse? {
            if (json == null) {
                return null
            }
            // Arguments are positional and follow the declared order data, code, message; the
            // nested detail is decoded through readObject with
            // SubscriptionAllSubscriptionDetail.fromJson.
            return SubscriptionPublicGetAllSubscriptionResponse(readObject(json.fields["data"], { SubscriptionAllSubscriptionDetail.fromJson(it) }), readDouble(json.fields["code"]), readString(json.fields["message"]))
        }
    }

}
