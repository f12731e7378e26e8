/*
 * Wraps the usage-details reply (a numeric code, a message and one nested
 * ApiGetModelUsageDetailsData) and converts it to and from the BamValue tree. Here data is a
 * single object, not a list as in the switch-status reply.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ApiGetModelUsageDetailsResponse(
  val code: Double? = null,
  val msg: String? = null,
  val `data`: ApiGetModelUsageDetailsData? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(`data`)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ApiGetModelUsageDetailsResponse? {
      if (json == null) {
        return null
      }
      return ApiGetModelUsageDetailsResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        `data` = readObject(json.fields["data"]) { value ->
          ApiGetModelUsageDetailsData.fromJson(value)
        }
      )
    }
  }
}
