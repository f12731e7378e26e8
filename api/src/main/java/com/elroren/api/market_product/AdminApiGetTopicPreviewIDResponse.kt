/*
 * Models the reply to a topic preview ID request as an optional numeric code, a message and a data
 * payload. Serialising and parsing use the same three keys, code, message and data, so fromJson
 * reads back what toJson writes.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * GetTopicPreviewID Resp
 */
data class AdminApiGetTopicPreviewIDResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiGetFeaturedProductPreviewIDData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Null input gives null. The data key is parsed by
        // AdminApiGetFeaturedProductPreviewIDData.fromJson, so this reply uses that type's payload
        // shape rather than a topic-specific one.
        fun fromJson(`json`: BamValue.ObjectValue?): AdminApiGetTopicPreviewIDResponse? {
            if (`json` == null) return null
            return AdminApiGetTopicPreviewIDResponse(
                readDouble(`json`.fields["code"]),
                readString(`json`.fields["message"]),
                readObject(`json`.fields["data"]) { AdminApiGetFeaturedProductPreviewIDData.fromJson(it) },
            )
        }
    }
}
