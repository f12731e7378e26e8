/*
 * Holds the parameters of a recent-files request and maps them to and from a BamValue object,
 * using the keys limit, claw_id and project_id in both directions so toJson output reads back
 * through fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileGetRecentFilesRequest(val limit: Double? = null, val clawId: String? = null, val projectId: String? = null) : BamJsonSerializable {
  /**
   * projectId is a String on the Kotlin side but is written with bamInt64NumberOrNull, the
   * counterpart of readInt64 in fromJson.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "limit" to bamValueOrNull(limit),
    "claw_id" to bamValueOrNull(clawId),
    "project_id" to bamInt64NumberOrNull(projectId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileGetRecentFilesRequest? {
      if (json == null) return null
      return FileGetRecentFilesRequest(
        limit = readDouble(json.fields["limit"]),
        clawId = readString(json.fields["claw_id"]),
        projectId = readInt64(json.fields["project_id"]),
      )
    }
  }
}
