/*
 * Carries a code and a message between this data class and a BamValue object; toJson and fromJson
 * use the same keys, "code" and "msg", so renaming a key on one side breaks the round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class OpenApiPlaygroundOpenUpdateSpaceMemberResponse(
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue {
    // The String code is written through bamInt64NumberOrNull rather than bamValueOrNull, and
    // readInt64 reads it back.
    return bamObject(
      "code" to bamInt64NumberOrNull(code),
      "msg" to bamValueOrNull(msg)
    )
  }

  public companion object {
    /**
     * Returns null for a null object; a missing key gives a null lookup, which is passed to the
     * reader unchanged.
     */
    public fun fromJson(json: ObjectValue?): OpenApiPlaygroundOpenUpdateSpaceMemberResponse? {
      if (json == null) {
        return null
      }
      return OpenApiPlaygroundOpenUpdateSpaceMemberResponse(
        readInt64(json.fields["code"]),
        readString(json.fields["msg"])
      )
    }
  }
}
