/*
 * Models the reply-list response: a numeric code, a message and a nested
 * PublicApiGetReplyListData. It converts to and from a BamValue object under the keys code,
 * message and data.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 获取评论回复的响应
 */
data class PublicApiGetReplyListResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetReplyListData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // Returns null only when the input is null. Each field is read by its own helper, and data
        // is built by passing the nested object to PublicApiGetReplyListData.fromJson through
        // readObject.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetReplyListResponse? {
            if (json == null) return null
            return PublicApiGetReplyListResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { PublicApiGetReplyListData.fromJson(it) }
            )
        }
    }
}
