/*
 * Wraps a model usage list reply as code, msg and a nested data object. It converts to and from a
 * BamValue object under the keys "code", "msg" and "data".
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString
import com.elroren.api.readObject

data class ApiGetModelUsageListResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ApiGetModelUsageListData? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data)
  )

  companion object {
    // Returns null only for a null object. The "data" field goes through readObject into
    // ApiGetModelUsageListData.fromJson, so that class decodes the nested payload.
    fun fromJson(json: BamValue.ObjectValue?): ApiGetModelUsageListResponse? {
      if (json == null) return null
      return ApiGetModelUsageListResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { ApiGetModelUsageListData.fromJson(it) }
      )
    }
  }
}
