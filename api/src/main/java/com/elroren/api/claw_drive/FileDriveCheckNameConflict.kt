/*
 * Carries a single path for a name-conflict check, mapped to and from a BamValue object under the
 * key path.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 文件云盘模块契约 */
data class FileDriveCheckNameConflict(
  /** 路径 */
  val path: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "path" to bamValueOrNull(path),
    )

  companion object {
    // A null object gives null. Otherwise path is read as a String and may itself be null.
    fun fromJson(json: BamValue.ObjectValue?): FileDriveCheckNameConflict? =
      if (json == null) {
        null
      } else {
        FileDriveCheckNameConflict(
          path = json.fields["path"].readString(),
        )
      }
  }
}
