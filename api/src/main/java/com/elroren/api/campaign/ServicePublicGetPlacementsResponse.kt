/*
 * Holds the reply to a get-placements call as a code, a message and a nested data payload. It
 * converts to and from a BamValue object using the same three keys in both directions.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ServicePublicGetPlacementsResponse(
  public val code: Double? = null,
  public val msg: String? = null,
  public val data: ServicePublicGetPlacementsData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ServicePublicGetPlacementsResponse? {
      // A missing object yields null, not an instance with every field null.
      if (json == null) return null

      return ServicePublicGetPlacementsResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { ServicePublicGetPlacementsData.fromJson(it) },
      )
    }
  }
}
