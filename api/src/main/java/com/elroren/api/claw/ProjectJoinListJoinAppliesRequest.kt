/*
 * Holds five optional request fields and converts them to and from a BamValue object, mapping each
 * camelCase property to a snake_case key. toJson and fromJson use the same five keys, so a round
 * trip covers every field.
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
 * project_id is the only field sent through the int64 helpers (bamInt64NumberOrNull out, readInt64
 * in), yet it is kept as a String. limit and status are Doubles, and offset is a String.
 */
data class ProjectJoinListJoinAppliesRequest (
  val projectId: String? = null,
  val limit: Double? = null,

  

  val offset: String? = null,

  val status: Double? = null,

  val workspaceId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue {
    return bamObject(
      "project_id" to bamInt64NumberOrNull(projectId),
      "limit" to bamValueOrNull(limit),
      "offset" to bamValueOrNull(offset),
      "status" to bamValueOrNull(status),
      "workspace_id" to bamValueOrNull(workspaceId),
    )
  }

  companion object {
    fun fromJson(json: ObjectValue?): ProjectJoinListJoinAppliesRequest? {
      // A null object yields a null request rather than one with every field null.
      if (json == null) {
        return null
      }
      return ProjectJoinListJoinAppliesRequest(
        projectId = readInt64(json.fields["project_id"]),
        limit = readDouble(json.fields["limit"]),

        offset = readString(json.fields["offset"]),

        status = readDouble(json.fields["status"]),

        workspaceId = readString(json.fields["workspace_id"]),
      )
    }
  }
}
