/*
 * Converts a hide-vibe-project reply, a numeric code and a msg string, to and from a BamValue
 * object. toJson writes the same keys that fromJson reads, so a key change must be made in both
 * places.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ProjectHideVibeProjectResponse(
  public val code: Double? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    // A null object gives a null result, not an instance whose fields are all null.
    public fun fromJson(json: BamValue.ObjectValue?): ProjectHideVibeProjectResponse? = json?.let {
      ProjectHideVibeProjectResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
