/*
 * Models the reply to a topic-list request as an optional numeric code, a message and a nested
 * data object. toJson writes these under the keys code, message and data, and the companion's
 * fromJson reads the same three keys back, so a value written by toJson is read back by fromJson.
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
 * GetTopicList Res
 */
data class AdminApiGetTopicListResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiGetTopicListData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Null input gives null. Otherwise each key is read on its own, and data is handed to
        // readObject with AdminApiGetTopicListData.fromJson as the nested parser.
        fun fromJson(`json`: BamValue.ObjectValue?): AdminApiGetTopicListResponse? {
            if (`json` == null) return null
            return AdminApiGetTopicListResponse(
                readDouble(`json`.fields["code"]),
                readString(`json`.fields["message"]),
                readObject(`json`.fields["data"]) { AdminApiGetTopicListData.fromJson(it) },
            )
        }
    }
}
