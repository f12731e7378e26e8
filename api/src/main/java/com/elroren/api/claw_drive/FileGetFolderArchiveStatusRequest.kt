/*
 * Carries the identifiers for asking about a folder archive's status, pairing each property with
 * one snake_case JSON key. toJson builds the object and fromJson reads it back, so the two methods
 * must keep using the same keys.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileGetFolderArchiveStatusRequest(
  val clawId: String? = null,
  val jobId: String? = null,
  // int64 projectId — kept as String.
  val projectId: String? = null,
) : BamJsonSerializable {
  /**
   * Every key is handed to bamObject even when its property is null, and the projectId string goes
   * through bamInt64NumberOrNull rather than bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "claw_id" to bamValueOrNull(clawId),
    "job_id" to bamValueOrNull(jobId),
    "project_id" to bamInt64NumberOrNull(projectId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileGetFolderArchiveStatusRequest? {
      if (json == null) return null
      return FileGetFolderArchiveStatusRequest(
          clawId = readString(json.fields["claw_id"]),
          jobId = readString(json.fields["job_id"]),
          projectId = readInt64(json.fields["project_id"]),
      )
    }
  }
}
