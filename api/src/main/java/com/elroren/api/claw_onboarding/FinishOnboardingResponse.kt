/*
 * Holds the status code and message returned after onboarding finishes, written to and read from
 * JSON under the "code" and "msg" keys.
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * code is a Double, so Kotlin comparisons against integer codes need a Double literal such as 0.0.
 */
public data class FinishOnboardingResponse(
  public val code: Double? = null,
  public val msg: String? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): FinishOnboardingResponse? {
      if (json == null) return null
      return FinishOnboardingResponse(
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"])
      )
    }
  }
}
