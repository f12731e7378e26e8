/*
 * Sends one volume ID and the paths to check for affected items. These are written to volume_id
 * and paths and rebuilt from the same keys.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/** 文件云盘模块契约 */
data class FileDriveCheckAffectedRequest(
  /** 云盘 ID */
  val volumeId: String? = null,
  /** 待检查路径列表 */
  val paths: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "volume_id" to bamInt64NumberOrNull(volumeId),
      "paths" to bamValueOrNull(paths),
    )

  companion object {
    // readList reads each element of paths with readString. volumeId comes back through readInt64
    // as a String, mirroring the int64 helper used in toJson.
    fun fromJson(json: BamValue.ObjectValue?): FileDriveCheckAffectedRequest? =
      if (json == null) {
        null
      } else {
        FileDriveCheckAffectedRequest(
          volumeId = json.fields["volume_id"].readInt64(),
          paths = json.fields["paths"].readList { value -> value.readString() },
        )
      }
  }
}
