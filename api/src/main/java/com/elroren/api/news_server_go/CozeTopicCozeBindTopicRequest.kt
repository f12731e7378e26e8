/*
 * Carries a bind-topic request that fromJson builds from a parsed object and toJson writes back
 * under the same three keys. A null object yields null, and a missing key is looked up as null.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class CozeTopicCozeBindTopicRequest(
    val topicId: String? = null,
    val ragUuidList: List<String>? = null,
    val eventUuidList: List<String>? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeTopicCozeBindTopicRequest? {
            if (json == null) {
                return null
            }
            return CozeTopicCozeBindTopicRequest(
                topicId = readInt64(json.fields["topic_id"]),
                ragUuidList = readList(json.fields["rag_uuid_list"]) { value -> readString(value) },
                eventUuidList = readList(json.fields["event_uuid_list"]) { value -> readString(value) }
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "topic_id" to bamInt64NumberOrNull(topicId),
            "rag_uuid_list" to bamValueOrNull(ragUuidList),
            "event_uuid_list" to bamValueOrNull(eventUuidList)
        )
    }
}
