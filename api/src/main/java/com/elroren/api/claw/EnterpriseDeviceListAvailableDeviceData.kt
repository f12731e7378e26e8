/*
 * Models one page of available devices: a list of DeviceDeviceInfo entries, the cursor for the
 * next page and a flag for more pages. toJson writes the three properties under snake_case keys,
 * and fromJson reads them back from those same keys, so renaming a key in one requires the same
 * change in the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class EnterpriseDeviceListAvailableDeviceData(
  val list: List<DeviceDeviceInfo>? = null,
  val nextCursor: String? = null,
  val hasMore: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "list" to bamValueOrNull(list),
    "next_cursor" to bamValueOrNull(nextCursor),
    "has_more" to bamValueOrNull(hasMore),
  )

  companion object {
    // A null input gives null. Otherwise each list entry goes through readObject and then
    // DeviceDeviceInfo.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceListAvailableDeviceData? {
      if (json == null) {
        return null
      }
      return EnterpriseDeviceListAvailableDeviceData(
        list = readList(json.fields["list"]) { item: BamValue ->
          readObject(item) { obj: BamValue.ObjectValue ->
            DeviceDeviceInfo.fromJson(obj)
          }
        },
        nextCursor = readString(json.fields["next_cursor"]),
        hasMore = readBoolean(json.fields["has_more"]),
      )
    }
  }
}
