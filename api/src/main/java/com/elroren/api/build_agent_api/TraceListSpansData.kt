/*
 * Holds one page of span listing results (spans, a next_page_token and a has_more flag) and
 * converts it to and from a BamValue object keyed by snake_case names. Nested TraceOutputSpan
 * items go through their own fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class TraceListSpansData(
  public val spans: List<TraceOutputSpan>? = null,
  public val nextPageToken: String? = null,
  public val hasMore: Boolean? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "spans" to bamValueOrNull(spans),
    "next_page_token" to bamValueOrNull(nextPageToken),
    "has_more" to bamValueOrNull(hasMore),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): TraceListSpansData? {
      // A missing object yields null rather than an empty instance, so absence stays distinct from
      // a page with no fields set.
      if (json == null) return null
      return TraceListSpansData(
        spans = readList(json.fields["spans"]) { readObject(it) { item -> TraceOutputSpan.fromJson(item) } },
        nextPageToken = readString(json.fields["next_page_token"]),
        hasMore = readBoolean(json.fields["has_more"]),
      )
    }
  }
}
