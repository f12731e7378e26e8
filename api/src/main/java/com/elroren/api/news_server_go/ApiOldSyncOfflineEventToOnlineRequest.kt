/*
 * Pairs one EventsOfflineEvent with a list of TopicBaseTopicBindingInfo and converts both to and
 * from a BamValue object. Decoding of the nested values is left to each type's own fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ApiOldSyncOfflineEventToOnlineRequest(
    val event: EventsOfflineEvent? = null,
    val topicBinding: List<TopicBaseTopicBindingInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event" to event.bamValueOrNull(),
        "topic_binding" to topicBinding.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiOldSyncOfflineEventToOnlineRequest? {
            val obj = json?.fields ?: return null
            return ApiOldSyncOfflineEventToOnlineRequest(
                event = obj["event"].readObject { obj -> EventsOfflineEvent.fromJson(obj) },
                topicBinding = obj["topic_binding"].readList { it.readObject { obj -> TopicBaseTopicBindingInfo.fromJson(obj) } },
            )
        }
    }
}
