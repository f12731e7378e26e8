/*
 * Models one event's basic info as an immutable record of nullable fields and converts it to and
 * from the BamValue JSON tree. toJson writes each property under a snake_case key, and the
 * companion's fromJson reads the same keys back, so any new field must be added to the constructor
 * and to both key lists with the key spelled identically in each. Several identifier-like
 * properties are held as String in Kotlin but cross the wire through the Int64 helpers on both
 * sides, which is where a change of type needs the most care.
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
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All twenty-two properties are nullable and default to null, so callers can build an instance
 * naming only the fields they have. cover holds plain strings while covers holds EventsCover
 * objects under a separate key.
 */
data class EventsEventBasicInfo(
    val id: String? = null,
    val title: List<I18nI18N>? = null,
    val brief: List<I18nI18N>? = null,
    val hasRead: Boolean? = null,
    val releaseTime: String? = null,
    val cover: List<String>? = null,
    val references: List<EventsReference>? = null,
    val recReason: List<EventsRecReason>? = null,
    val hotWeight: String? = null,
    val hasUpdated: Boolean? = null,
    val covers: List<EventsCover>? = null,
    val eventType: String? = null,
    val innerEventId: String? = null,
    val offlineEventId: Double? = null,
    val eventOperationProperty: String? = null,
    val cardType: EventsCardType? = null,
    val aiRead: List<I18nI18N>? = null,
    val suggestedBotId: String? = null,
    val eventLabels: List<EventsEventLabel>? = null,
    val ragId: String? = null,
    val socialMedia: List<EventsSocialMedia>? = null,
    val labels: List<Map<String, BamValue>>? = null
) : BamJsonSerializable {
    /**
     * releaseTime, hotWeight, innerEventId and suggestedBotId are Strings but go through
     * bamInt64NumberOrNull, whereas id and ragId, also Strings, go out through bamValueOrNull.
     * Nested model lists and cardType are converted by bamValueOrNull as well.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to id.bamValueOrNull(),
            "title" to title.bamValueOrNull(),
            "brief" to brief.bamValueOrNull(),
            "has_read" to hasRead.bamValueOrNull(),
            "release_time" to releaseTime.bamInt64NumberOrNull(),
            "cover" to cover.bamValueOrNull(),
            "references" to references.bamValueOrNull(),
            "rec_reason" to recReason.bamValueOrNull(),
            "hot_weight" to hotWeight.bamInt64NumberOrNull(),
            "has_updated" to hasUpdated.bamValueOrNull(),
            "covers" to covers.bamValueOrNull(),
            "event_type" to eventType.bamValueOrNull(),
            "inner_event_id" to innerEventId.bamInt64NumberOrNull(),
            "offline_event_id" to offlineEventId.bamValueOrNull(),
            "event_operation_property" to eventOperationProperty.bamValueOrNull(),
            "card_type" to cardType.bamValueOrNull(),
            "ai_read" to aiRead.bamValueOrNull(),
            "suggested_bot_id" to suggestedBotId.bamInt64NumberOrNull(),
            "event_labels" to eventLabels.bamValueOrNull(),
            "rag_id" to ragId.bamValueOrNull(),
            "social_media" to socialMedia.bamValueOrNull(),
            "labels" to labels.bamValueOrNull()
        )

    companion object {
        // A null object yields null rather than an instance with every field empty. Each key is
        // looked up in fields, so a key that is absent passes null into its reader.
        fun fromJson(json: BamValue.ObjectValue?): EventsEventBasicInfo? =
            json?.let {
                // Most list elements are unwrapped with readObject before their own fromJson.
                // rec_reason elements and card_type instead hand the raw BamValue to their
                // fromJson, and labels entries stay untyped maps via readJsonObject.
                // offline_event_id is the only number read as Double, matching its Double
                // property.
                EventsEventBasicInfo(
                    id = it.fields["id"].readString(),
                    title = it.fields["title"].readList { value -> value.readObject { child -> I18nI18N.fromJson(child) } },
                    brief = it.fields["brief"].readList { value -> value.readObject { child -> I18nI18N.fromJson(child) } },
                    hasRead = it.fields["has_read"].readBoolean(),
                    releaseTime = it.fields["release_time"].readInt64(),
                    cover = it.fields["cover"].readList { value -> value.readString() },
                    references = it.fields["references"].readList { value -> value.readObject { child -> EventsReference.fromJson(child) } },
                    recReason = it.fields["rec_reason"].readList { value -> EventsRecReason.fromJson(value) },
                    hotWeight = it.fields["hot_weight"].readInt64(),
                    hasUpdated = it.fields["has_updated"].readBoolean(),
                    covers = it.fields["covers"].readList { value -> value.readObject { child -> EventsCover.fromJson(child) } },
                    eventType = it.fields["event_type"].readString(),
                    innerEventId = it.fields["inner_event_id"].readInt64(),
                    offlineEventId = it.fields["offline_event_id"].readDouble(),
                    eventOperationProperty = it.fields["event_operation_property"].readString(),
                    cardType = EventsCardType.fromJson(it.fields["card_type"]),
                    aiRead = it.fields["ai_read"].readList { value -> value.readObject { child -> I18nI18N.fromJson(child) } },
                    suggestedBotId = it.fields["suggested_bot_id"].readInt64(),
                    eventLabels = it.fields["event_labels"].readList { value -> value.readObject { child -> EventsEventLabel.fromJson(child) } },
                    ragId = it.fields["rag_id"].readString(),
                    socialMedia = it.fields["social_media"].readList { value -> value.readObject { child -> EventsSocialMedia.fromJson(child) } },
                    labels = it.fields["labels"].readList { value -> value.readJsonObject() }
                )
            }
    }
}
