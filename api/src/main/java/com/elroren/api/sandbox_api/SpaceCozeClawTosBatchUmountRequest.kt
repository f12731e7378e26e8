/*
 * Asks for a list of mount paths to be unmounted from one instance, mapped to and from a JSON
 * object keyed instanceID and mountPaths.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class SpaceCozeClawTosBatchUmountRequest(
  val instanceID: String? = null,
  val mountPaths: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "instanceID" to bamValueOrNull(instanceID),
    "mountPaths" to bamValueOrNull(mountPaths),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawTosBatchUmountRequest? {
      if (json == null) return null
      return SpaceCozeClawTosBatchUmountRequest(
        instanceID = json.fields["instanceID"].readString(),
        mountPaths = json.fields["mountPaths"].readList { item -> item.readString() },
      )
    }
  }
}
