/*
 * Converts an offline news event between the BamValue JSON object tree and a Kotlin data class
 * with one optional property per JSON key. toJson writes each property under its snake_case key,
 * and the companion fromJson reads the same keys back. Nested event types are handled by calling
 * their own fromJson inside readObject. Three time fields are held as Strings but written and read
 * as int64 numbers. The key names in the two methods must match, or a field is lost on a round
 * trip.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so an event can be built from any subset of fields.
 * followUpQuestions is a list of question lists, each question being a list of I18nI18N entries.
 * extraData keeps a raw BamValue map instead of a typed object.
 */
data class EventsOfflineEvent(
    val offlineEventId: String? = null,
    val news: List<EventsNews>? = null,
    val cover: List<String>? = null,
    val tags: List<String>? = null,
    val name: List<I18nI18N>? = null,
    val content: EventsRawEventContent? = null,
    val brief: List<I18nI18N>? = null,
    val uuid: String? = null,
    val socialMedia: List<EventsSocialMedia>? = null,
    val followUpQuestions: List<List<I18nI18N>>? = null,
    val firstReleaseTime: String? = null,
    val topicList: List<String>? = null,
    val citationSummary: String? = null,
    val suggestionResponse: String? = null,
    val releaseTime: String? = null,
    val properties: List<EventsEventProperty>? = null,
    val keywords: String? = null,
    val keywordsAnswer: String? = null,
    val covers: List<EventsCover>? = null,
    val eventType: String? = null,
    val expandingArticle: List<String>? = null,
    val postList: List<EventsPostBasic>? = null,
    val labels: String? = null,
    val expireTime: String? = null,
    val extraData: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    /**
     * Builds the object in declared property order, passing each property through bamValueOrNull.
     * first_release_time, release_time and expire_time instead go through bamInt64NumberOrNull, so
     * their String values are encoded as int64 numbers rather than as JSON strings. A new property
     * needs a key here and the same key in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "offline_event_id" to offlineEventId.bamValueOrNull(),
        "news" to news.bamValueOrNull(),
        "cover" to cover.bamValueOrNull(),
        "tags" to tags.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "content" to content.bamValueOrNull(),
        "brief" to brief.bamValueOrNull(),
        "uuid" to uuid.bamValueOrNull(),
        "social_media" to socialMedia.bamValueOrNull(),
        "follow_up_questions" to followUpQuestions.bamValueOrNull(),
        "first_release_time" to firstReleaseTime.bamInt64NumberOrNull(),
        "topic_list" to topicList.bamValueOrNull(),
        "citation_summary" to citationSummary.bamValueOrNull(),
        "suggestion_response" to suggestionResponse.bamValueOrNull(),
        "release_time" to releaseTime.bamInt64NumberOrNull(),
        "properties" to properties.bamValueOrNull(),
        "keywords" to keywords.bamValueOrNull(),
        "keywords_answer" to keywordsAnswer.bamValueOrNull(),
        "covers" to covers.bamValueOrNull(),
        "event_type" to eventType.bamValueOrNull(),
        "expanding_article" to expandingArticle.bamValueOrNull(),
        "post_list" to postList.bamValueOrNull(),
        "labels" to labels.bamValueOrNull(),
        "expire_time" to expireTime.bamInt64NumberOrNull(),
        "extra_data" to extraData.bamValueOrNull(),
    )

    companion object {
        // Returns null for a null object. Each property comes from json.fields by its snake_case
        // key, with readList and readObject lambdas choosing how each element is read.
        fun fromJson(json: BamValue.ObjectValue?): EventsOfflineEvent? {
            if (json == null) return null
            // follow_up_questions is read two levels deep: the outer readList reads each inner
            // list, and each inner element goes through readObject into I18nI18N.fromJson. The
            // three time keys use readInt64, whose result is stored in the String properties,
            // matching how toJson encodes them as int64 numbers. extra_data is taken as a raw map
            // through readJsonObject.
            return EventsOfflineEvent(
                offlineEventId = json.fields["offline_event_id"].readString(),
                news = json.fields["news"].readList { it.readObject { EventsNews.fromJson(it) } },
                cover = json.fields["cover"].readList { it.readString() },
                tags = json.fields["tags"].readList { it.readString() },
                name = json.fields["name"].readList { it.readObject { I18nI18N.fromJson(it) } },
                content = json.fields["content"].readObject { EventsRawEventContent.fromJson(it) },
                brief = json.fields["brief"].readList { it.readObject { I18nI18N.fromJson(it) } },
                uuid = json.fields["uuid"].readString(),
                socialMedia = json.fields["social_media"].readList { it.readObject { EventsSocialMedia.fromJson(it) } },
                followUpQuestions = json.fields["follow_up_questions"].readList { it.readList { it.readObject { I18nI18N.fromJson(it) } } },
                firstReleaseTime = json.fields["first_release_time"].readInt64(),
                topicList = json.fields["topic_list"].readList { it.readString() },
                citationSummary = json.fields["citation_summary"].readString(),
                suggestionResponse = json.fields["suggestion_response"].readString(),
                releaseTime = json.fields["release_time"].readInt64(),
                properties = json.fields["properties"].readList { it.readObject { EventsEventProperty.fromJson(it) } },
                keywords = json.fields["keywords"].readString(),
                keywordsAnswer = json.fields["keywords_answer"].readString(),
                covers = json.fields["covers"].readList { it.readObject { EventsCover.fromJson(it) } },
                eventType = json.fields["event_type"].readString(),
                expandingArticle = json.fields["expanding_article"].readList { it.readString() },
                postList = json.fields["post_list"].readList { it.readObject { EventsPostBasic.fromJson(it) } },
                labels = json.fields["labels"].readString(),
                expireTime = json.fields["expire_time"].readInt64(),
                extraData = json.fields["extra_data"].readJsonObject(),
            )
        }
    }
}
