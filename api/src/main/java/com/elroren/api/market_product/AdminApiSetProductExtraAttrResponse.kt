/*
 * Maps a code-and-message reply to and from a BamValue ObjectValue, using the same keys "code" and
 * "message" in both directions so a round trip keeps both values.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class AdminApiSetProductExtraAttrResponse(
  public val code: Double? = null,
  public val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
  )

  public companion object {
    // Returns null only for a null json argument; each field lookup on a missing key yields null.
    public fun fromJson(json: ObjectValue?): AdminApiSetProductExtraAttrResponse? = json?.let {
        AdminApiSetProductExtraAttrResponse(
          code = readDouble(it.fields["code"]),
          message = readString(it.fields["message"]),
        )
      }
  }
}
