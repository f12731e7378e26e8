/*
 * Wraps the reply to the subscription preview-info call: a numeric code, a message and an optional
 * change-data object, mapped to and from a BAM object under the keys code, message and data.
 */
package com.elroren.api.flow_marketplace_trade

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
    val data: SubscriptionSubscriptionChangeData? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionPreviewInfoResponse? {
            if (json == null) return null
            return SubscriptionPublicGetSubscriptionPreviewInfoResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { SubscriptionSubscriptionChangeData.fromJson(it) },
            )
        }
    }

}
