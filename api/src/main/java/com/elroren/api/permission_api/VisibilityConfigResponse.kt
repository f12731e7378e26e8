/*
 * Holds an optional numeric code, message and nested data payload, and maps them to and from a
 * BamValue object under the keys code, msg and data; both directions must use the same keys to
 * round-trip.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class VisibilityConfigResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: OpenapiEnterpriseVisibilityConfigResponseData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    // A null input yields null rather than an empty response, and the data field is built by
    // handing the nested object to its own type's fromJson through readObject.
    fun fromJson(json: BamValue.ObjectValue?): VisibilityConfigResponse? = json?.let {
      VisibilityConfigResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { OpenapiEnterpriseVisibilityConfigResponseData.fromJson(it) },
      )
    }
  }
}
