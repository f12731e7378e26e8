/*
 * Carries a topic-suggestion query and converts it to and from a BamValue object under the single
 * key "query".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

// 获取话题建议的请求类
data class TopicTopicSugRequest(
    val query: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "query" to bamValueOrNull(query)
    )

    companion object {
        // Returns null only for a null input; otherwise the query is read from the same key that
        // toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): TopicTopicSugRequest? {
            if (json == null) return null

            return TopicTopicSugRequest(
                query = readString(json.fields["query"])
            )
        }
    }
}
