/*
 * Batch request holding a list of topic queries plus a filter flag. toJson passes the whole list
 * to bamValueOrNull as it is, while fromJson rebuilds the list one element at a time.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class CozeV25BatchGetTopicItemRequest(
    val topicList: List<CozeV25TopicItemQuery>? = null,
    val enableFilter: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_list" to bamValueOrNull(topicList),
        "enable_filter" to bamValueOrNull(enableFilter)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeV25BatchGetTopicItemRequest? {
            if (json == null) return null
            return CozeV25BatchGetTopicItemRequest(
                topicList = readList(json.fields["topic_list"]) { element ->
                    readObject(element) { CozeV25TopicItemQuery.fromJson(it) }
                },
                enableFilter = readBoolean(json.fields["enable_filter"])
            )
        }
    }
}
