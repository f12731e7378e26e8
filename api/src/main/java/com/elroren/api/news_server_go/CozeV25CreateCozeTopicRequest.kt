/*
 * Carries a list of topic strings and a list of topic ids for a request, converting them to and
 * from a BamValue object under the keys topic_list and topic_id_list.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class CozeV25CreateCozeTopicRequest(
    val topicList: List<String>? = null,
    val topicIdList: List<String>? = null,
) : BamJsonSerializable {
    /**
     * The ids are kept as strings here, but they are written through the Int64 list helper, and
     * fromJson reads each item back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_list" to bamValueOrNull(topicList),
        "topic_id_list" to bamInt64ListOrNull(topicIdList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeV25CreateCozeTopicRequest? {
            if (json == null) return null
            return CozeV25CreateCozeTopicRequest(
                topicList = readList(json.fields["topic_list"]) { item -> readString(item) },
                topicIdList = readList(json.fields["topic_id_list"]) { item -> readInt64(item) },
            )
        }
    }
}
