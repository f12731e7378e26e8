/*
 * Converts a revoke reply's numeric code and message to and from a BamValue object. The code is
 * read as a Double and msg as a String, under the same keys that toJson writes.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** Revoke extension auth response. */
data class SpaceExtensionRevokeExtensionAuthResponse(
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionRevokeExtensionAuthResponse? {
      // A null object returns null rather than a response with both fields null.
      if (json == null) return null
      return SpaceExtensionRevokeExtensionAuthResponse(
        readDouble(json.fields["code"]), readString(json.fields["msg"])
      )
    }
  }
}
