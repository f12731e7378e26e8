/*
 * Holds the outcome of disabling an extra benefit as a numeric code and a message, with no data
 * payload. toJson and the companion fromJson map both properties under the keys "code" and
 * "message".
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class BenefitPublicDisableUserExtraBenefitResponse(
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BenefitPublicDisableUserExtraBenefitResponse? {
      // A null object yields null rather than an empty response, so callers must handle both a
      // null result and null fields.
      if (json == null) return null
      return BenefitPublicDisableUserExtraBenefitResponse(
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
    }
  }
}
