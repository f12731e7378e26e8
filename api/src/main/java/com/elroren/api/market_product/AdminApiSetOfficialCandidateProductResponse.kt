/*
 * Converts a code-and-message result to and from a BamValue ObjectValue under the keys "code" and
 * "message", so toJson and fromJson round-trip both fields.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class AdminApiSetOfficialCandidateProductResponse(
  public val code: Double? = null,
  public val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
  )

  public companion object {
    // Yields null when json is null; an absent key looks up as null and is handed to its reader.
    public fun fromJson(json: ObjectValue?): AdminApiSetOfficialCandidateProductResponse? =
      json?.let {
        AdminApiSetOfficialCandidateProductResponse(
          code = readDouble(it.fields["code"]),
          message = readString(it.fields["message"]),
        )
      }
  }
}
