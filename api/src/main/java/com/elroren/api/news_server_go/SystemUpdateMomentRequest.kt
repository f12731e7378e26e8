/*
 * Maps a moment-update request between typed fields and a BamValue JSON object, using the same
 * snake_case keys in toJson and fromJson. It shares brief, title, article, rag_uuid and covers
 * with the event request, but is keyed by moment_id and carries social_media where the event
 * request has introduction.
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
 * Every property defaults to null, so any subset may be sent.
 */
public data class SystemUpdateMomentRequest(
    public val momentId: String? = null,
    public val brief: String? = null,
    public val title: String? = null,
    public val article: String? = null,
    public val ragUuid: String? = null,
    public val covers: List<EventsCover>? = null,
    public val socialMedia: List<EventsSocialMedia>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "moment_id" to momentId.bamValueOrNull(),
      "brief" to brief.bamValueOrNull(),
      "title" to title.bamValueOrNull(),
      "article" to article.bamValueOrNull(),
      "rag_uuid" to ragUuid.bamValueOrNull(),
      "covers" to covers.bamValueOrNull(),
      "social_media" to socialMedia.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): SystemUpdateMomentRequest? {
        // A null object gives a null request.
        if (json == null) return null
        // Both list fields are read element by element through readObject, covers into
        // EventsCover.fromJson and social_media into EventsSocialMedia.fromJson.
        return SystemUpdateMomentRequest(
        momentId = json.fields["moment_id"].readString(),
        brief = json.fields["brief"].readString(),
        title = json.fields["title"].readString(),
        article = json.fields["article"].readString(),
        ragUuid = json.fields["rag_uuid"].readString(),
        covers = json.fields["covers"].readList { value -> value.readObject { value -> EventsCover.fromJson(value) } },
        socialMedia = json.fields["social_media"].readList { value -> value.readObject { value -> EventsSocialMedia.fromJson(value) } },
        )
  }
}
}
