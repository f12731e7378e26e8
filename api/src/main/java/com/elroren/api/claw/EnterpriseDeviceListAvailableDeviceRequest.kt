/*
 * Holds the query for listing the available devices of one enterprise: a paging cursor, a page
 * size and the enterprise id. toJson and fromJson map the properties to the same snake_case keys,
 * so the two must change together.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class EnterpriseDeviceListAvailableDeviceRequest(
  val cursor: String? = null,
  val pageSize: Double? = null,
  val enterpriseId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "cursor" to bamValueOrNull(cursor),
    "page_size" to bamValueOrNull(pageSize),
    "enterprise_id" to bamValueOrNull(enterpriseId),
  )

  companion object {
    // A null input gives null. Otherwise each property is read from its key by readString or
    // readDouble.
    fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceListAvailableDeviceRequest? {
      if (json == null) {
        return null
      }
      return EnterpriseDeviceListAvailableDeviceRequest(
        cursor = readString(json.fields["cursor"]),
        pageSize = readDouble(json.fields["page_size"]),
        enterpriseId = readString(json.fields["enterprise_id"]),
      )
    }
  }
}
