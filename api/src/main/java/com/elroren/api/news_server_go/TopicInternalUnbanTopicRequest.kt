/*
 * Carries the topic_id of a topic to unban and converts it to and from a BamValue object. fromJson
 * gives null for a null object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TopicInternalUnbanTopicRequest(
    val topicId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_id" to bamValueOrNull(topicId),
    )

    companion object {
    fun fromJson(json: BamValue.ObjectValue?): TopicInternalUnbanTopicRequest? = if (json == null) null else TopicInternalUnbanTopicRequest(
        topicId = readString(json.fields["topic_id"]),
    )
}
}
