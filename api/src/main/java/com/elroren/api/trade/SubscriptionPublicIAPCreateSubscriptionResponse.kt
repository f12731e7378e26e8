/*
 * Holds the reply to an IAP subscription creation as data, code and message, and converts it to
 * and from a BamValue object under those three keys. The nested data object is built by
 * SubscriptionPublicIAPCreateSubscriptionData.fromJson through readObject.
 */
package com.elroren.api.trade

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
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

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
