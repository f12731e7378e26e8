/*
 * Describes a single search hit: the matched file plus the volume and directory it sits in, mapped
 * to and from a BamValue object. fromJson hands the nested file object to FileFile.fromJson.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileDriveSearchHit(
  val file: FileFile? = null,
  val volumeId: String? = null,
  val volumeName: String? = null,
  val dirPath: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "file" to file.bamValueOrNull(),
    "volume_id" to volumeId.bamInt64NumberOrNull(),
    "volume_name" to volumeName.bamValueOrNull(),
    "dir_path" to dirPath.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileDriveSearchHit? = json?.let {
      FileDriveSearchHit(
      file = it.fields["file"].readObject { value -> FileFile.fromJson(value) },
      volumeId = it.fields["volume_id"].readInt64(),
      volumeName = it.fields["volume_name"].readString(),
      dirPath = it.fields["dir_path"].readString(),
      )
    }
  }
}
