/*
 * Describes one topic returned by an internal query and converts it to and from a BamValue object
 * whose keys are snake_case forms of the property names. toJson and fromJson use the same kind of
 * codec for each key. Ids, counts and the update time go through the int64 helpers while staying
 * Strings in Kotlin. Free text goes through bamValueOrNull and readString.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property defaults to null, so an item can be built with only some values, and the rest
 * stay null. Values under numeric keys are still stored as Strings.
 */
data class TopicInternalQueryTopicItem(
    val topicId: String? = null,
    val topicIdStr: String? = null,
    val title: String? = null,
    val ownerId: String? = null,
    val uniqueId: String? = null,
    val uniqueIdStr: String? = null,
    val icon: String? = null,
    val lastUpdateTime: String? = null,
    val followCnt: String? = null,
    val eventCnt24: String? = null,
    val eventCnt48: String? = null,
    val uniqueName: String? = null,
    val description: String? = null,
    val topicType: String? = null,
    val userInput: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "topic_id" to bamInt64NumberOrNull(topicId),
            "topic_id_str" to bamInt64NumberOrNull(topicIdStr),
            "title" to title.bamValueOrNull(),
            "owner_id" to bamInt64NumberOrNull(ownerId),
            "unique_id" to bamInt64NumberOrNull(uniqueId),
            "unique_id_str" to bamInt64NumberOrNull(uniqueIdStr),
            "icon" to icon.bamValueOrNull(),
            "last_update_time" to bamInt64NumberOrNull(lastUpdateTime),
            "follow_cnt" to bamInt64NumberOrNull(followCnt),
            "event_cnt_24" to bamInt64NumberOrNull(eventCnt24),
            "event_cnt_48" to bamInt64NumberOrNull(eventCnt48),
            "unique_name" to uniqueName.bamValueOrNull(),
            "description" to description.bamValueOrNull(),
            "topic_type" to topicType.bamValueOrNull(),
            "user_input" to userInput.bamValueOrNull(),
        )

    companion object {
        // A null object returns null. Otherwise each of the fifteen keys is read into the property
        // of the same name, using the reader that matches its writer in toJson.
        fun fromJson(json: BamValue.ObjectValue?): TopicInternalQueryTopicItem? = if (json == null) {
            null
        }
 else {
            TopicInternalQueryTopicItem(
                topicId = json.fields["topic_id"].readInt64(),
                topicIdStr = json.fields["topic_id_str"].readInt64(),
                title = json.fields["title"].readString(),
                ownerId = json.fields["owner_id"].readInt64(),
                uniqueId = json.fields["unique_id"].readInt64(),
                uniqueIdStr = json.fields["unique_id_str"].readInt64(),
                icon = json.fields["icon"].readString(),
                lastUpdateTime = json.fields["last_update_time"].readInt64(),
                followCnt = json.fields["follow_cnt"].readInt64(),
                eventCnt24 = json.fields["event_cnt_24"].readInt64(),
                eventCnt48 = json.fields["event_cnt_48"].readInt64(),
                uniqueName = json.fields["unique_name"].readString(),
                description = json.fields["description"].readString(),
                topicType = json.fields["topic_type"].readString(),
                userInput = json.fields["user_input"].readString(),
            )
        }
    }
}
