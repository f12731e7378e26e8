/*
 * Wraps an archive-job status reply in a code, message and data envelope, where data is a single
 * FileFolderArchiveTask rather than a list. fromJson decodes "data" through
 * FileFolderArchiveTask.fromJson, and toJson writes code, msg and data under the same keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 获取归档任务状态
 *
 */
data class FileGetFolderArchiveStatusResponse(
  val code: Double? = null,
  val msg: String? = null,
  val `data`: FileFolderArchiveTask? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(`data`),
  )

  companion object {
    // A null json gives null; code is read as a Double, so a status of 0 must be compared as 0.0.
    fun fromJson(json: ObjectValue?): FileGetFolderArchiveStatusResponse? {
      if (json == null) return null
      return FileGetFolderArchiveStatusResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { FileFolderArchiveTask.fromJson(it) },
      )
    }
  }
}
