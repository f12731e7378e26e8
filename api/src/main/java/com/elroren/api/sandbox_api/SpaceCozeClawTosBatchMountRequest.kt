/*
 * Builds a batch mount request naming one instance and a list of mount items; fromJson parses each
 * list element with SpaceCozeClawTosBatchMountItem.fromJson, so item keys follow that class.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SpaceCozeClawTosBatchMountRequest(
  val instanceID: String? = null,
  val items: List<SpaceCozeClawTosBatchMountItem>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "instanceID" to bamValueOrNull(instanceID),
    "items" to bamValueOrNull(items),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawTosBatchMountRequest? {
      if (json == null) return null
      return SpaceCozeClawTosBatchMountRequest(
        instanceID = json.fields["instanceID"].readString(),
        items = json.fields["items"].readList { item -> item.readObject { obj -> SpaceCozeClawTosBatchMountItem.fromJson(obj) } },
      )
    }
  }
}
