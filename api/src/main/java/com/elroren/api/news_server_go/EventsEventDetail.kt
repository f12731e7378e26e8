/*
 * Converts a news event detail record between a Kotlin data class and a BamValue object tree.
 * toJson writes each property under a snake_case key, and the companion's fromJson reads the same
 * keys back, so a key renamed in one method must be renamed in the other for a value to survive a
 * round trip. Nested records such as references, covers and tabs are parsed by their own fromJson
 * functions. Every property is nullable with a null default, so any subset of fields can be built
 * or parsed.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Holds one event's detail. releaseTime and innerEventId are typed String even though they are
 * read with readInt64 and written with bamInt64NumberOrNull, so the numeric wire value is carried
 * here only as text. followUpQuestions, anchors and anchorKeywords are lists of lists of I18nI18N
 * entries, and the other I18nI18N fields are flat lists.
 */
public data class EventsEventDetail(
  public val title: List<I18nI18N>? = null,
  public val references: List<EventsReference>? = null,
  public val cover: List<String>? = null,
  public val content: List<EventsContentElement>? = null,
  public val followUpQuestions: List<List<I18nI18N>>? = null,
  public val anchors: List<List<I18nI18N>>? = null,
  public val anchorKeywords: List<List<I18nI18N>>? = null,
  public val id: String? = null,
  public val releaseTime: String? = null,
  public val tags: List<String>? = null,
  public val offlineEventId: String? = null,
  public val eventVersionId: String? = null,
  public val highlights: List<EventsHighLight>? = null,
  public val collected: Boolean? = null,
  public val likeStatus: EventsLikeStatus? = null,
  public val likeCount: Double? = null,
  public val covers: List<EventsCover>? = null,
  public val eventType: String? = null,
  public val expandingArticle: List<String>? = null,
  public val simpleRead: List<I18nI18N>? = null,
  public val aiRead: List<I18nI18N>? = null,
  public val innerEventId: String? = null,
  public val tabs: List<EventsEventDetailTab>? = null,
  public val questionAndAnswers: List<EventsQuestionAndAnswer>? = null,
  public val brief: List<I18nI18N>? = null,
) : BamJsonSerializable {
  /**
   * Builds the object field by field, renaming camelCase properties to snake_case keys, so
   * likeCount goes out under like_count and questionAndAnswers under question_and_answers. Only
   * release_time and inner_event_id go through bamInt64NumberOrNull. Every other value goes
   * through bamValueOrNull, including nested records and nested lists.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "title" to bamValueOrNull(title),
    "references" to bamValueOrNull(references),
    "cover" to bamValueOrNull(cover),
    "content" to bamValueOrNull(content),
    "follow_up_questions" to bamValueOrNull(followUpQuestions),
    "anchors" to bamValueOrNull(anchors),
    "anchor_keywords" to bamValueOrNull(anchorKeywords),
    "id" to bamValueOrNull(id),
    "release_time" to bamInt64NumberOrNull(releaseTime),
    "tags" to bamValueOrNull(tags),
    "offline_event_id" to bamValueOrNull(offlineEventId),
    "event_version_id" to bamValueOrNull(eventVersionId),
    "highlights" to bamValueOrNull(highlights),
    "collected" to bamValueOrNull(collected),
    "like_status" to bamValueOrNull(likeStatus),
    "like_count" to bamValueOrNull(likeCount),
    "covers" to bamValueOrNull(covers),
    "event_type" to bamValueOrNull(eventType),
    "expanding_article" to bamValueOrNull(expandingArticle),
    "simple_read" to bamValueOrNull(simpleRead),
    "ai_read" to bamValueOrNull(aiRead),
    "inner_event_id" to bamInt64NumberOrNull(innerEventId),
    "tabs" to bamValueOrNull(tabs),
    "question_and_answers" to bamValueOrNull(questionAndAnswers),
    "brief" to bamValueOrNull(brief),
  )

  public companion object {
    // Returns null when the whole object is null, through the safe-call let. Otherwise each field
    // is looked up by the same key that toJson writes. Scalar fields use readString, readInt64,
    // readBoolean or readDouble. Object lists wrap each element's fromJson in readObject. The
    // three nested-list fields apply readList twice: once for the outer list and once for each
    // inner list.
    public fun fromJson(json: BamValue.ObjectValue?): EventsEventDetail? = json?.let {
      // likeStatus differs from the other nested values: the raw like_status field value is handed
      // straight to EventsLikeStatus.fromJson instead of going through readObject, so that
      // function also receives null when the key is missing from fields. Named arguments keep each
      // value tied to its property regardless of order.
      EventsEventDetail(
        title = readList(it.fields["title"]) { value -> readObject(value) { nested -> I18nI18N.fromJson(nested) } },
        references = readList(it.fields["references"]) { value -> readObject(value) { nested -> EventsReference.fromJson(nested) } },
        cover = readList(it.fields["cover"]) { value -> readString(value) },
        content = readList(it.fields["content"]) { value -> readObject(value) { nested -> EventsContentElement.fromJson(nested) } },
        followUpQuestions = readList(it.fields["follow_up_questions"]) { value -> readList(value) { nestedValue -> readObject(nestedValue) { nested -> I18nI18N.fromJson(nested) } } },
        anchors = readList(it.fields["anchors"]) { value -> readList(value) { nestedValue -> readObject(nestedValue) { nested -> I18nI18N.fromJson(nested) } } },
        anchorKeywords = readList(it.fields["anchor_keywords"]) { value -> readList(value) { nestedValue -> readObject(nestedValue) { nested -> I18nI18N.fromJson(nested) } } },
        id = readString(it.fields["id"]),
        releaseTime = readInt64(it.fields["release_time"]),
        tags = readList(it.fields["tags"]) { value -> readString(value) },
        offlineEventId = readString(it.fields["offline_event_id"]),
        eventVersionId = readString(it.fields["event_version_id"]),
        highlights = readList(it.fields["highlights"]) { value -> readObject(value) { nested -> EventsHighLight.fromJson(nested) } },
        collected = readBoolean(it.fields["collected"]),
        likeStatus = EventsLikeStatus.fromJson(it.fields["like_status"]),
        likeCount = readDouble(it.fields["like_count"]),
        covers = readList(it.fields["covers"]) { value -> readObject(value) { nested -> EventsCover.fromJson(nested) } },
        eventType = readString(it.fields["event_type"]),
        expandingArticle = readList(it.fields["expanding_article"]) { value -> readString(value) },
        simpleRead = readList(it.fields["simple_read"]) { value -> readObject(value) { nested -> I18nI18N.fromJson(nested) } },
        aiRead = readList(it.fields["ai_read"]) { value -> readObject(value) { nested -> I18nI18N.fromJson(nested) } },
        innerEventId = readInt64(it.fields["inner_event_id"]),
        tabs = readList(it.fields["tabs"]) { value -> readObject(value) { nested -> EventsEventDetailTab.fromJson(nested) } },
        questionAndAnswers = readList(it.fields["question_and_answers"]) { value -> readObject(value) { nested -> EventsQuestionAndAnswer.fromJson(nested) } },
        brief = readList(it.fields["brief"]) { value -> readObject(value) { nested -> I18nI18N.fromJson(nested) } },
      )
    }
  }
}
