/*
 * Carries the reply to a re-subscription: a SubscriptionSubscriptionDetail with a numeric code and
 * a message. It round-trips them through a BamValue object using the keys data, code and message
 * in both directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicReSubscriptionResponse(
    val data: SubscriptionSubscriptionDetail? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    /**
     * code is typed Double, so a caller checking a status such as zero compares against 0.0 rather
     * than an integer.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )
    }


    companion object {
        /**
         * The nested data object is decoded through readObject with
         * SubscriptionSubscriptionDetail.fromJson as the converter. A null json gives a null
         * response.
         */
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicReSubscriptionResponse? = json?.let {
            SubscriptionPublicReSubscriptionResponse(
                data = readObject(it.fields["data"]) { value -> SubscriptionSubscriptionDetail.fromJson(value) },
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
            )
        }
    }
}
