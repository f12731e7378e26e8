/*
 * Holds three optional request fields (project id, limit, cursor) and converts them to and from a
 * BamValue object under the snake_case keys project_id, limit and cursor.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * As in the join-applies request, projectId is a String that is carried through the int64 helpers
 * in both directions. limit is a Double and cursor a String.
 */
data class ProjectListClawRequest (
  val projectId: String? = null,
  val limit: Double? = null,
  val cursor: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue {
    return bamObject(
      "project_id" to bamInt64NumberOrNull(projectId),
      "limit" to bamValueOrNull(limit),
      "cursor" to bamValueOrNull(cursor),
    )
  }

  companion object {
    fun fromJson(json: ObjectValue?): ProjectListClawRequest? {
      // Null input returns null instead of an empty request.
      if (json == null) {
        return null
      }
      return ProjectListClawRequest(
        projectId = readInt64(json.fields["project_id"]),
        limit = readDouble(json.fields["limit"]),
        cursor = readString(json.fields["cursor"]),
      )
    }
  }
}
