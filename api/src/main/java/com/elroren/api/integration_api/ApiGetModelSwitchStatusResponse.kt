/*
 * Wraps a status reply (a numeric code, a message and a list of switch-status entries) and
 * converts it to and from the BamValue object tree. toJson and fromJson use the same three keys,
 * so renaming a key on one side alone breaks round trips.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ApiGetModelSwitchStatusResponse(
  val code: Double? = null,
  val msg: String? = null,
  val `data`: List<ApiModelSwitchStatusData>? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(`data`)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ApiGetModelSwitchStatusResponse? {
      if (json == null) {
        return null
      }
      return ApiGetModelSwitchStatusResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        `data` = readList(json.fields["data"]) { value ->
          readObject(value) { value ->
            ApiModelSwitchStatusData.fromJson(value)
          }
        }
      )
    }
  }
}
