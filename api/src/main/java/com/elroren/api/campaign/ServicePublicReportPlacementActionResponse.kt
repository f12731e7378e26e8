/*
 * Holds the code and message returned after reporting a placement action, and converts to and from
 * a BamValue object with the keys code and msg in both directions.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ServicePublicReportPlacementActionResponse(
  public val code: Double? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ServicePublicReportPlacementActionResponse? {
      // A null object gives a null response, not one with both fields null.
      if (json == null) return null

      return ServicePublicReportPlacementActionResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
