/*
 * Status reply for adding a trending topic. toJson writes code and message into one object, and
 * fromJson rebuilds both, returning null only when the object itself is null.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class TopicInternalAddTrendingTopicResponse(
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
        fun fromJson(json: BamValue.ObjectValue?): TopicInternalAddTrendingTopicResponse? {
            val value = json?.fields ?: return null
            return TopicInternalAddTrendingTopicResponse(
                code = readDouble(value["code"]),
                message = readString(value["message"]),
            )
        }
    }
}
