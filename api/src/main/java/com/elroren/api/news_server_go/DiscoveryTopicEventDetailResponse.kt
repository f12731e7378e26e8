/*
 * Wraps one topic event detail with a status code, a message and the to_be_continued flag, and
 * converts it to and from a BamValue object. toJson and fromJson use the same snake_case keys. The
 * nested detail is parsed by TopicBaseTopicEventDetail.fromJson inside readObject.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * TopicEventDetailResponse
 * @param data 更具体的事件信息
 * @param code 状态码
 * @param message 信息
 * @param toBeContinued 事件是否未结束
 */
data class DiscoveryTopicEventDetailResponse(
    val data: TopicBaseTopicEventDetail? = null,
    val code: Double? = null,
    val message: String? = null,
    val toBeContinued: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "to_be_continued" to bamValueOrNull(toBeContinued)
    )

    companion object {
        // Null input returns null. Each field is read independently, so a missing data object
        // still leaves code, message and toBeContinued readable.
        fun fromJson(json: BamValue.ObjectValue?): DiscoveryTopicEventDetailResponse? {
            if (json == null) return null
            return DiscoveryTopicEventDetailResponse(
                data = json.fields["data"]?.readObject { obj -> TopicBaseTopicEventDetail.fromJson(obj) },
                code = json.fields["code"]?.readDouble(),
                message = json.fields["message"]?.readString(),
                toBeContinued = json.fields["to_be_continued"]?.readBoolean()
            )
        }
    }
}
