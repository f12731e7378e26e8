/*
 * Carries the id, new title and new description for editing a topic, and maps them to and from a
 * BAM object under topic_id, title and description.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TopicEditTopicRequest(
    val topicId: String? = null,
    val title: String? = null,
    val description: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topic_id" to bamValueOrNull(topicId),
        "title" to bamValueOrNull(title),
        "description" to bamValueOrNull(description),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicEditTopicRequest? {
            if (json == null) {
                return null
            }
            // All three arguments come from readString, so their positional order is not
            // type-checked. Swapping title and description would still compile and silently
            // exchange the values.
            return TopicEditTopicRequest(
                readString(json.fields["topic_id"]),
                readString(json.fields["title"]),
                readString(json.fields["description"]),
            )
        }
    }
}
