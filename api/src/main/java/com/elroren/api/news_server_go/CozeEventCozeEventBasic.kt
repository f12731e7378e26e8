/*
 * Converts an event record to and from the BamValue JSON tree. The data class holds every field as
 * nullable with a null default. toJson writes each property under its snake_case key, and the
 * companion fromJson reads the same keys back, handing each nested object or list element to that
 * type's own fromJson. The key strings in the two methods must stay paired, or a field written by
 * one side will not be found by the other.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a record can be built from any subset of fields. releaseTime
 * is kept as a String even though its JSON side goes through the int64 helpers.
 */
data class CozeEventCozeEventBasic(
    val id: String? = null,
    val title: List<I18nI18N>? = null,
    val brief: List<I18nI18N>? = null,
    val content: List<EventsContentElement>? = null,
    val releaseTime: String? = null,
    val eventVersionId: String? = null,
    val covers: List<EventsCover>? = null,
    val eventType: String? = null,
    val presentType: CozeEventPresentType? = null,
    val labels: List<CozeBaseLabelItem>? = null,
    val suggestedTasks: List<CozeEventSuggestedTask>? = null,
    val podcastData: NewEventsPodcastData? = null,
    val reference: List<EventsReference>? = null,
    val canBeFirstCover: Boolean? = null,
    val introduction: List<I18nI18N>? = null,
    val showBigCover: Boolean? = null
) : BamJsonSerializable {
    /**
     * release_time is the only key written with bamInt64NumberOrNull, which pairs with readInt64
     * in fromJson. Every other property goes through bamValueOrNull, including the nested lists
     * and objects.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamValueOrNull(id),
            "title" to bamValueOrNull(title),
            "brief" to bamValueOrNull(brief),
            "content" to bamValueOrNull(content),
            "release_time" to bamInt64NumberOrNull(releaseTime),
            "event_version_id" to bamValueOrNull(eventVersionId),
            "covers" to bamValueOrNull(covers),
            "event_type" to bamValueOrNull(eventType),
            "present_type" to bamValueOrNull(presentType),
            "labels" to bamValueOrNull(labels),
            "suggested_tasks" to bamValueOrNull(suggestedTasks),
            "podcast_data" to bamValueOrNull(podcastData),
            "reference" to bamValueOrNull(reference),
            "can_be_first_cover" to bamValueOrNull(canBeFirstCover),
            "introduction" to bamValueOrNull(introduction),
            "show_big_cover" to bamValueOrNull(showBigCover)
        )
    }

    companion object {
        /**
         * A null object yields null rather than an empty record. A key that is absent from the
         * fields map looks up as null, and that null is what the read helper receives.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeEventCozeEventBasic? {
            if (json == null) return null
            // Lists are read element by element through readObject and the element type's
            // fromJson. present_type passes the raw field value straight to
            // CozeEventPresentType.fromJson without readObject. podcast_data is read as a single
            // object rather than a list.
            return CozeEventCozeEventBasic(
                id = readString(json.fields["id"]),
                title = readList(json.fields["title"]) { readObject(it) { value -> I18nI18N.fromJson(value) } },
                brief = readList(json.fields["brief"]) { readObject(it) { value -> I18nI18N.fromJson(value) } },
                content = readList(json.fields["content"]) { readObject(it) { value -> EventsContentElement.fromJson(value) } },
                releaseTime = readInt64(json.fields["release_time"]),
                eventVersionId = readString(json.fields["event_version_id"]),
                covers = readList(json.fields["covers"]) { readObject(it) { value -> EventsCover.fromJson(value) } },
                eventType = readString(json.fields["event_type"]),
                presentType = CozeEventPresentType.fromJson(json.fields["present_type"]),
                labels = readList(json.fields["labels"]) { readObject(it) { value -> CozeBaseLabelItem.fromJson(value) } },
                suggestedTasks = readList(json.fields["suggested_tasks"]) { readObject(it) { value -> CozeEventSuggestedTask.fromJson(value) } },
                podcastData = readObject(json.fields["podcast_data"]) { value -> NewEventsPodcastData.fromJson(value) },
                reference = readList(json.fields["reference"]) { readObject(it) { value -> EventsReference.fromJson(value) } },
                canBeFirstCover = readBoolean(json.fields["can_be_first_cover"]),
                introduction = readList(json.fields["introduction"]) { readObject(it) { value -> I18nI18N.fromJson(value) } },
                showBigCover = readBoolean(json.fields["show_big_cover"])
            )
        }
    }
}
