/*
 * Carries the request for an archive job's status: claw id, job id and project id, mapped to
 * claw_id, job_id and project_id. All three are Kotlin strings, but project_id goes through the
 * int64 helpers when it is written and when it is read.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 获取归档任务状态请求
 *
 */
data class FileGetFolderArchiveStatusRequest(
  val clawId: String? = null,
  val jobId: String? = null,
  val projectId: String? = null,
) : BamJsonSerializable {
  /**
   * project_id uses bamInt64NumberOrNull instead of bamValueOrNull, so a change to projectId's
   * type must update both this call and readInt64 in fromJson.
   */
  override fun toJson(): ObjectValue = bamObject(
    "claw_id" to bamValueOrNull(clawId),
    "job_id" to bamValueOrNull(jobId),
    "project_id" to bamInt64NumberOrNull(projectId),
  )

  companion object {
    fun fromJson(json: ObjectValue?): FileGetFolderArchiveStatusRequest? {
      if (json == null) return null
      return FileGetFolderArchiveStatusRequest(
        clawId = readString(json.fields["claw_id"]),
        jobId = readString(json.fields["job_id"]),
        projectId = readInt64(json.fields["project_id"]),
      )
    }
  }
}
