/*
 * Describes one mount as an optional source path paired with an optional mount path, mapped to and
 * from a JSON object keyed sourcePath and mountPath.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceCozeClawTosBatchMountItem(
  val sourcePath: String? = null,
  val mountPath: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "sourcePath" to bamValueOrNull(sourcePath),
    "mountPath" to bamValueOrNull(mountPath),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawTosBatchMountItem? {
      // A null object gives a null item, not an item with both paths null.
      if (json == null) return null
      return SpaceCozeClawTosBatchMountItem(
        sourcePath = json.fields["sourcePath"].readString(),
        mountPath = json.fields["mountPath"].readString(),
      )
    }
  }
}
