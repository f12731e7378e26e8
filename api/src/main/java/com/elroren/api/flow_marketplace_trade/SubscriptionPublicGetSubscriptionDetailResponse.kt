/*
 * Wraps a subscription detail reply as a data, code and message triple that converts to and from
 * the BamValue object model. toJson writes each field under its JSON key through bamValueOrNull,
 * and the companion fromJson reads the same keys back, handing the nested object to
 * SubscriptionSubscriptionDetail.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicGetSubscriptionDetailResponse(
    val data: SubscriptionSubscriptionDetail? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null object yields a null response. Otherwise each field is read from the same key
        // that toJson writes, so the two stay in step.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionDetailResponse? = json?.let {
            SubscriptionPublicGetSubscriptionDetailResponse(
                data = readObject(it.fields["data"]) { SubscriptionSubscriptionDetail.fromJson(it) },
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
            )
        }
    }
}
