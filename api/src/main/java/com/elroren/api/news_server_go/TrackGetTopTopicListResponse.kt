/*
 * Models a reply that carries a list of topics plus a code and a message, and maps it to and from
 * a BamValue object. fromJson decodes each list element through readObject and
 * TopicBaseTopic.fromJson, while toJson passes the whole list to bamValueOrNull.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TrackGetTopTopicListResponse(
    val topicList: List<TopicBaseTopic>? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_list" to bamValueOrNull(topicList),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TrackGetTopTopicListResponse? {
            if (json == null) return null
            // topic_list is decoded in two layers: readList walks the array, and for each value
            // readObject passes its object form to TopicBaseTopic.fromJson, which builds one
            // topic.
            return TrackGetTopTopicListResponse(
                topicList = readList(json.fields["topic_list"]) { value ->
                    readObject(value) { objectValue -> TopicBaseTopic.fromJson(objectValue) }
                },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
