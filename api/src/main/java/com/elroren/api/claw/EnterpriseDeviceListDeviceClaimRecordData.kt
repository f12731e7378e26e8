/*
 * Models one page of device claim records, shaped like the available-device page: a list, a next
 * cursor and a more-pages flag. The list entries are EnterpriseDeviceDeviceClaimItem values.
 * toJson and fromJson share the keys list, next_cursor and has_more, so they must be kept in step.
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

data class EnterpriseDeviceListDeviceClaimRecordData(
  val list: List<EnterpriseDeviceDeviceClaimItem>? = null,
  val nextCursor: String? = null,
  val hasMore: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "list" to bamValueOrNull(list),
    "next_cursor" to bamValueOrNull(nextCursor),
    "has_more" to bamValueOrNull(hasMore),
  )

  companion object {
    // A null input gives null. Otherwise each list entry passes through readObject and then
    // EnterpriseDeviceDeviceClaimItem.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceListDeviceClaimRecordData? {
      if (json == null) {
        return null
      }
      return EnterpriseDeviceListDeviceClaimRecordData(
        list = readList(json.fields["list"]) { item: BamValue ->
          readObject(item) { obj: BamValue.ObjectValue ->
            EnterpriseDeviceDeviceClaimItem.fromJson(obj)
          }
        },
        nextCursor = readString(json.fields["next_cursor"]),
        hasMore = readBoolean(json.fields["has_more"]),
      )
    }
  }
}
