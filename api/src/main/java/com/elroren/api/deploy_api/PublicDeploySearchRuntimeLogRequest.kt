/*
 * Describes a runtime log search as eight optional string fields: a project ID, a deploy history
 * ID, start and end times, a limit, a cursor, a query text and a level. toJson writes each field
 * under its snake_case key, and fromJson reads the same eight keys back, so one request can be
 * rebuilt from another's output.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PublicDeploySearchRuntimeLogRequest(
  public val projectId: String? = null,
  public val deployHistoryId: String? = null,
  public val startTime: String? = null,
  public val endTime: String? = null,
  public val limit: String? = null,
  public val cursor: String? = null,
  public val query: String? = null,
  public val level: String? = null,
) : BamJsonSerializable {
  /**
   * Only the two IDs go through bamInt64NumberOrNull. limit and both time bounds are passed as
   * plain strings through bamValueOrNull, just like cursor, query and level, with no conversion.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    ("project_id" to bamInt64NumberOrNull(projectId)),
    ("deploy_history_id" to bamInt64NumberOrNull(deployHistoryId)),
    ("start_time" to bamValueOrNull(startTime)),
    ("end_time" to bamValueOrNull(endTime)),
    ("limit" to bamValueOrNull(limit)),
    ("cursor" to bamValueOrNull(cursor)),
    ("query" to bamValueOrNull(query)),
    ("level" to bamValueOrNull(level)),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeploySearchRuntimeLogRequest? {
      // A null object gives a null request. The two IDs written through bamInt64NumberOrNull are
      // read back with readInt64, every other field with readString.
      if (json == null) return null
      return PublicDeploySearchRuntimeLogRequest(
      projectId = readInt64(json.fields["project_id"]),
      deployHistoryId = readInt64(json.fields["deploy_history_id"]),
      startTime = readString(json.fields["start_time"]),
      endTime = readString(json.fields["end_time"]),
      limit = readString(json.fields["limit"]),
      cursor = readString(json.fields["cursor"]),
      query = readString(json.fields["query"]),
      level = readString(json.fields["level"]),
    )
    }
  }
}
