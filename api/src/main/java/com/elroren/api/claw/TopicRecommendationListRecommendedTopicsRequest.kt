/*
 * Holds the query for listing recommended topics: topic titles, two category lists, paging values
 * and a claw id, all optional. toJson and the companion fromJson use the same snake_case keys, so
 * they round-trip each other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

public data class TopicRecommendationListRecommendedTopicsRequest(
  public val topicTitles: List<String>? = null,
  public val categoryL1: List<String>? = null,
  public val categoryL2: List<String>? = null,
  public val pageIndex: Double? = null,
  public val pageSize: Double? = null,
  public val clawId: String? = null,
) : BamJsonSerializable {
  /**
   * Each property is written under its snake_case key. clawId is held as a String but goes through
   * bamInt64NumberOrNull, so its JSON form is a 64-bit number rather than a string.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "topic_titles" to bamValueOrNull(topicTitles),
    "category_l1" to bamValueOrNull(categoryL1),
    "category_l2" to bamValueOrNull(categoryL2),
    "page_index" to bamValueOrNull(pageIndex),
    "page_size" to bamValueOrNull(pageSize),
    "claw_id" to bamInt64NumberOrNull(clawId),
  )

  public companion object {
    // Returns null only when the whole object is null. Otherwise each field is read on its own,
    // and readInt64 gives the claw id back as a String to match the property type.
    public fun fromJson(json: BamValue.ObjectValue?): TopicRecommendationListRecommendedTopicsRequest? = json?.let {
      TopicRecommendationListRecommendedTopicsRequest(
        it.fields["topic_titles"].readList { it.readString() },
        it.fields["category_l1"].readList { it.readString() },
        it.fields["category_l2"].readList { it.readString() },
        it.fields["page_index"].readDouble(),
        it.fields["page_size"].readDouble(),
        it.fields["claw_id"].readInt64(),
      )
    }
  }
}
