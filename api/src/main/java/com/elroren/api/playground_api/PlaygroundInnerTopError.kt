/*
 * Maps an error object with optional Code and Message strings to and from the BAM JSON value
 * model.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PlaygroundInnerTopError(
  public val code: String? = null,
  public val message: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "Code" to bamValueOrNull(code),
    "Message" to bamValueOrNull(message),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundInnerTopError? {
      // A missing object yields null rather than an error with both fields empty.
      if (json == null) return null
      return PlaygroundInnerTopError(
        code = readString(json.fields["Code"]),
        message = readString(json.fields["Message"]),
      )
    }
  }
}
