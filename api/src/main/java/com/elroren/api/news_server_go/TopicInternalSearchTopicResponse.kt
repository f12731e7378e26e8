/*
 * Holds a topic search reply: a list of TopicBaseTopic entries plus code and message. It is
 * written to a BamValue object and parsed back by fromJson, which returns null for a null object.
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

data class TopicInternalSearchTopicResponse(
    val topics: List<TopicBaseTopic?>? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "topics" to bamValueOrNull(topics),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
    fun fromJson(json: BamValue.ObjectValue?): TopicInternalSearchTopicResponse? = if (json == null) null else TopicInternalSearchTopicResponse(
        topics = readList(json.fields["topics"]) { value -> readObject(value) { TopicBaseTopic.fromJson(it) } },
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
    )
}
}
