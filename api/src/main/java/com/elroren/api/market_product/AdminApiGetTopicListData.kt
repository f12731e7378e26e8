/*
 * Holds a list of topics and converts it to and from a BamValue object under the topics key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiGetTopicListData(
    val topics: List<AdminApiTopic>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topics" to bamValueOrNull(topics)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetTopicListData? = json?.let {
            // Each list item passes through readObject and then AdminApiTopic.fromJson, so topics
            // are decoded one at a time.
            AdminApiGetTopicListData(
                readList(it.fields["topics"]) { item -> readObject(item) { value -> AdminApiTopic.fromJson(value) } }
            )
        }
    }
}
