/*
 * Carries the filter and paging arguments of a commit search and converts them to and from a
 * BamValue object. toJson writes each property under a snake_case key, and fromJson reads those
 * same keys back. The two key lists must stay matched, or a value written by one side is lost on
 * the round trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class RepoVersionJsonrpcSearchCommitsParam(
  public val projectId: String? = null,
  public val message: String? = null,
  public val startDate: String? = null,
  public val endDate: String? = null,
  public val conversationId: String? = null,
  public val page: Double? = null,
  public val perPage: Double? = null,
) : BamJsonSerializable {
  /**
   * Every property goes through bamValueOrNull, and the quoted strings here are the wire names
   * that fromJson must read.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamValueOrNull(projectId),
    "message" to bamValueOrNull(message),
    "start_date" to bamValueOrNull(startDate),
    "end_date" to bamValueOrNull(endDate),
    "conversation_id" to bamValueOrNull(conversationId),
    "page" to bamValueOrNull(page),
    "per_page" to bamValueOrNull(perPage),
  )

  public companion object {
    // Returns null only when the whole object is null. The paging fields page and perPage are read
    // with readDouble to match their Double type, so a page number travels as a floating value
    // such as 2.0.
    public fun fromJson(json: BamValue.ObjectValue?):
        RepoVersionJsonrpcSearchCommitsParam? = if (json == null) null else
        RepoVersionJsonrpcSearchCommitsParam(
      projectId = readString(json.fields["project_id"]),
      message = readString(json.fields["message"]),
      startDate = readString(json.fields["start_date"]),
      endDate = readString(json.fields["end_date"]),
      conversationId = readString(json.fields["conversation_id"]),
      page = readDouble(json.fields["page"]),
      perPage = readDouble(json.fields["per_page"]),
    )
  }
}
