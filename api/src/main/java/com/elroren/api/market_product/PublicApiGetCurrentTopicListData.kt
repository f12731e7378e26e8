/*
 * Holds the topic list carried in a topic-list reply's data field and converts it to and from a
 * BamValue object under the topics key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiGetCurrentTopicListData(
    val topics: List<PublicApiTopic>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "topics" to bamValueOrNull(topics)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetCurrentTopicListData? = if (json == null) null else PublicApiGetCurrentTopicListData(
            topics = readList(json.fields["topics"]) { readObject(it) { PublicApiTopic.fromJson(it) } }
        )
    }
}
