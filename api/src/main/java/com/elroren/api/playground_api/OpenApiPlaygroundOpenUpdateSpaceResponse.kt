/*
 * Carries a numeric code and a message to and from a BamValue object under the keys "code" and
 * "msg".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class OpenApiPlaygroundOpenUpdateSpaceResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  /**
   * code is a Double, so it is written with bamValueOrNull and read back with readDouble; changing
   * its type means changing both sides.
   */
  override fun toJson(): ObjectValue {
    return bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg)
    )
  }

  public companion object {
    public fun fromJson(json: ObjectValue?): OpenApiPlaygroundOpenUpdateSpaceResponse? {
      if (json == null) {
        return null
      }
      return OpenApiPlaygroundOpenUpdateSpaceResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["msg"])
      )
    }
  }
}
