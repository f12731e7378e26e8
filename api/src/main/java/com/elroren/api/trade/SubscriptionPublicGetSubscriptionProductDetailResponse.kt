/*
 * Holds the reply to a subscription product detail request: nested product detail, a numeric code
 * and a message. It converts to and from the Bam JSON object model, with data built by
 * SubscriptionSubscriptionProductDetail.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicGetSubscriptionProductDetailResponse(
    val data: SubscriptionSubscriptionProductDetail? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        // A null object gives null; otherwise each property is read from its key.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionProductDetailResponse? = json?.let {
            SubscriptionPublicGetSubscriptionProductDetailResponse(
                data = readObject(it.fields["data"]) { obj -> SubscriptionSubscriptionProductDetail.fromJson(obj) },
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"])
            )
        }
    }
}
