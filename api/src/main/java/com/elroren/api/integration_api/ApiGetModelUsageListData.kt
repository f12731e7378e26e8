/*
 * Converts a model usage list payload to and from a BamValue object. toJson writes the list under
 * "usage_list" and the total under "total", and fromJson reads those same keys back, so each key
 * string must match in both methods.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readDouble
import com.elroren.api.readObject

data class ApiGetModelUsageListData(
    val usageList: List<ApiModelUsageListData>? = null,
    val total: Double? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "usage_list" to bamValueOrNull(usageList),
    "total" to bamValueOrNull(total)
  )

  companion object {
    // Returns null only for a null object. Otherwise each list element is read as an object and
    // decoded by ApiModelUsageListData.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): ApiGetModelUsageListData? {
      if (json == null) return null
      return ApiGetModelUsageListData(
        usageList = readList(json.fields["usage_list"]) { v -> readObject(v) { ApiModelUsageListData.fromJson(it) } },
        total = readDouble(json.fields["total"])
      )
    }
  }
}
