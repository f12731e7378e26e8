/*
 * Wraps the result of creating an extra benefit as a code, a message and a data payload that
 * convert to and from BamValue objects. toJson and the companion fromJson share the keys "code",
 * "message" and "data". The nested result goes through
 * BenefitCreateUserExtraBenefitResult.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BenefitPublicCreateUserExtraBenefitResponse(
    public val code: Double? = null,
    public val message: String? = null,
    public val `data`: BenefitCreateUserExtraBenefitResult? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "data" to bamValueOrNull(`data`),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BenefitPublicCreateUserExtraBenefitResponse? {
      if (json == null) return null
      return BenefitPublicCreateUserExtraBenefitResponse(
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
        `data` = json.fields["data"].readObject { BenefitCreateUserExtraBenefitResult.fromJson(it) },
      )
    }
  }
}
