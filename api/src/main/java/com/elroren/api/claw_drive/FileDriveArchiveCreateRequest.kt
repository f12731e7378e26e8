/*
 * Holds a volume ID and a list of paths for creating an archive. toJson and fromJson map them to
 * and from a BamValue object under the keys volume_id and paths, so the two methods must keep the
 * same keys.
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

data class FileDriveArchiveCreateRequest(
  val volumeId: String? = null,
  val paths: List<String>? = null,
) : BamJsonSerializable {
  /**
   * volumeId is kept as a String but written through the int64 helper, and fromJson reads it back
   * with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "volume_id" to bamInt64NumberOrNull(volumeId),
      "paths" to bamValueOrNull(paths),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileDriveArchiveCreateRequest? =
      if (json == null) {
        null
      } else {
        FileDriveArchiveCreateRequest(
          volumeId = json.fields["volume_id"].readInt64(),
          paths = json.fields["paths"].readList { value -> value.readString() },
        )
      }
  }
}
