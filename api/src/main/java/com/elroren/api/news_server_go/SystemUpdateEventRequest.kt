/*
 * Maps an event-update request between typed fields and a BamValue JSON object: toJson writes each
 * property under a snake_case key, and fromJson reads those same keys back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All properties are nullable and default to null, so callers set only the fields they send.
 */
public data class SystemUpdateEventRequest(
    public val eventUuid: String? = null,
    public val brief: String? = null,
    public val title: String? = null,
    public val article: String? = null,
    public val ragUuid: String? = null,
    public val covers: List<EventsCover>? = null,
    public val introduction: String? = null,
) : BamJsonSerializable {
  /**
   * Keys here must match those read in fromJson, or a field is lost on the round trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "event_uuid" to eventUuid.bamValueOrNull(),
      "brief" to brief.bamValueOrNull(),
      "title" to title.bamValueOrNull(),
      "article" to article.bamValueOrNull(),
      "rag_uuid" to ragUuid.bamValueOrNull(),
      "covers" to covers.bamValueOrNull(),
      "introduction" to introduction.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): SystemUpdateEventRequest? {
        // A null object gives a null request, not one with every field empty.
        if (json == null) return null
        // Covers is read as a list whose elements each go through readObject into
        // EventsCover.fromJson.
        return SystemUpdateEventRequest(
        eventUuid = json.fields["event_uuid"].readString(),
        brief = json.fields["brief"].readString(),
        title = json.fields["title"].readString(),
        article = json.fields["article"].readString(),
        ragUuid = json.fields["rag_uuid"].readString(),
        covers = json.fields["covers"].readList { value -> value.readObject { value -> EventsCover.fromJson(value) } },
        introduction = json.fields["introduction"].readString(),
        )
  }
}
}
