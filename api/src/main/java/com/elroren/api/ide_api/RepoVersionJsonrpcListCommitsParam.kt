/*
 * Carries the filter and paging arguments of a list-commits call and converts them to and from a
 * bam object keyed by snake_case names. toJson and fromJson use the same six keys, so a key
 * renamed in one must be renamed in the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class RepoVersionJsonrpcListCommitsParam(
  val projectId: String? = null,
  val message: String? = null,
  val page: Double? = null,
  val perPage: Double? = null,
  val startDate: String? = null,
  val endDate: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue {
    return bamObject(
      "project_id" to bamValueOrNull(projectId),
      "message" to bamValueOrNull(message),
      "page" to bamValueOrNull(page),
      "per_page" to bamValueOrNull(perPage),
      "start_date" to bamValueOrNull(startDate),
      "end_date" to bamValueOrNull(endDate),
    )
  }

  companion object {
    fun fromJson(json: ObjectValue?): RepoVersionJsonrpcListCommitsParam? {
      // A null object gives a null result, not a param with every field null.
      if (json == null) return null
      return RepoVersionJsonrpcListCommitsParam(
        projectId = readString(json.fields["project_id"]),
        message = readString(json.fields["message"]),
        page = readDouble(json.fields["page"]),
        perPage = readDouble(json.fields["per_page"]),
        startDate = readString(json.fields["start_date"]),
        endDate = readString(json.fields["end_date"]),
      )
    }
  }
}
