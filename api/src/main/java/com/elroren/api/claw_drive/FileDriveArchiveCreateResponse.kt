/*
 * Wraps the reply to an archive request: an optional FileFolderArchiveTask plus a status code and
 * a message, convertible to and from a BamValue object. FileFolderArchiveTask.fromJson parses the
 * nested data object.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/** 文件云盘模块契约 */
data class FileDriveArchiveCreateResponse(
  val data: FileFolderArchiveTask? = null,
  /** 状态码 */
  val code: Double? = null,
  /** 消息 */
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
    )

  companion object {
    // A null object yields null rather than an empty response. code is read as a Double, so a
    // status of 200 comes back as 200.0.
    fun fromJson(json: BamValue.ObjectValue?): FileDriveArchiveCreateResponse? =
      if (json == null) {
        null
      } else {
        FileDriveArchiveCreateResponse(
          data = json.fields["data"].readObject { value -> FileFolderArchiveTask.fromJson(value) },
          code = json.fields["code"].readDouble(),
          msg = json.fields["msg"].readString(),
        )
      }
  }
}
