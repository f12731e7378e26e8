/*
 * Status reply for a ban-topic call, holding code and message. toJson writes both, and fromJson
 * rebuilds them, returning null when handed no object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class TopicInternalBanTopicResponse(
    /** 状态码 */
    val code: Double? = null,
    /** 状态消息 */
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicInternalBanTopicResponse? {
            val value = json?.fields ?: return null
            // code and message are each looked up by their own key in the field map, so their
            // order in the incoming object does not matter.
            return TopicInternalBanTopicResponse(
                code = readDouble(value["code"]),
                message = readString(value["message"]),
            )
        }
    }
}
