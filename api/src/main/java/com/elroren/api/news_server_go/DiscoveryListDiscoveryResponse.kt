/*
 * Holds one page of discovery topic events with a status code, a message and paging flags, and
 * converts it to and from a BamValue object. toJson writes each property under a snake_case key,
 * and fromJson reads those same keys back, so a key renamed in one must be renamed in the other.
 * Each list item is parsed through readObject and TopicBaseTopicEventList.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * ListDiscoveryResponse
 * @param data 主题事件信息集
 * @param code 状态码
 * @param message 信息
 * @param hasMore 是否还有更多事件数据
 * @param sessionId 请求会话 ID
 * @param sessionEnd 是否已经加载完所有数据
 */
data class DiscoveryListDiscoveryResponse(
    val data: List<TopicBaseTopicEventList>? = null,
    val code: Double? = null,
    val message: String? = null,
    val hasMore: Boolean? = null,
    val sessionId: String? = null,
    val sessionEnd: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "has_more" to bamValueOrNull(hasMore),
        "session_id" to bamValueOrNull(sessionId),
        "session_end" to bamValueOrNull(sessionEnd)
    )

    companion object {
        // Returns null for a null object. Otherwise each field is read on its own, and any key
        // whose lookup gives null leaves its property null, matching the constructor defaults.
        fun fromJson(json: BamValue.ObjectValue?): DiscoveryListDiscoveryResponse? {
            if (json == null) return null
            return DiscoveryListDiscoveryResponse(
                data = json.fields["data"]?.readList { item -> item.readObject { obj -> TopicBaseTopicEventList.fromJson(obj) } },
                code = json.fields["code"]?.readDouble(),
                message = json.fields["message"]?.readString(),
                hasMore = json.fields["has_more"]?.readBoolean(),
                sessionId = json.fields["session_id"]?.readString(),
                sessionEnd = json.fields["session_end"]?.readBoolean()
            )
        }
    }
}
