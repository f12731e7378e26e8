/*
 * Holds two optional flags for a trending topic list request, and converts them to and from a
 * BamValue object under the keys with_event_count and is_topic_recommend.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/**
 * TrendingTopicListRequest
 * @param withEventCount 是否需要事件数量
 * @param isTopicRecommend 是否获取的是推荐主题
 */
data class DiscoveryTrendingTopicListRequest(
    val withEventCount: Boolean? = null,
    val isTopicRecommend: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "with_event_count" to bamValueOrNull(withEventCount),
        "is_topic_recommend" to bamValueOrNull(isTopicRecommend)
    )

    companion object {
        // A null object yields null. A flag whose key lookup gives null stays null, which callers
        // must treat as distinct from false.
        fun fromJson(json: BamValue.ObjectValue?): DiscoveryTrendingTopicListRequest? {
            if (json == null) return null
            return DiscoveryTrendingTopicListRequest(
                withEventCount = json.fields["with_event_count"]?.readBoolean(),
                isTopicRecommend = json.fields["is_topic_recommend"]?.readBoolean()
            )
        }
    }
}
