/*
 * Holds the reply to a subscription preview request, made of a numeric code, a message and nested
 * change data, and converts it to and from the Bam JSON object model under the keys code, message
 * and data.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicGetSubscriptionPreviewInfoResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: SubscriptionSubscriptionChangeData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // The result is null only when the whole object is null; otherwise each property is read
        // from its key, and data is built by handing the nested object to
        // SubscriptionSubscriptionChangeData.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionPreviewInfoResponse? = json?.let {
            SubscriptionPublicGetSubscriptionPreviewInfoResponse(
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
                data = readObject(it.fields["data"]) { obj -> SubscriptionSubscriptionChangeData.fromJson(obj) }
            )
        }
    }
}
