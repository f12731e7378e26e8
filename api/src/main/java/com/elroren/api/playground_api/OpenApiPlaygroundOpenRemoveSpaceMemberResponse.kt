/*
 * Wraps the remove-member result with a status code and message, and maps it to and from a
 * BamValue object. fromJson hands the nested data object to
 * OpenApiPlaygroundOpenRemoveSpaceMemberData.fromJson, and toJson writes the same three keys back.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenApiPlaygroundOpenRemoveSpaceMemberResponse(
  val data: OpenApiPlaygroundOpenRemoveSpaceMemberData? = null,
  // Status code, serialized as an int64 number.
  val code: String? = null,
  val msg: String? = null
) : BamJsonSerializable {
  /**
   * The three keys must match those read in fromJson for a written response to read back the same.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenRemoveSpaceMemberResponse? {
      if (json == null) return null
      return OpenApiPlaygroundOpenRemoveSpaceMemberResponse(
        data = readObject(json.fields["data"]) { OpenApiPlaygroundOpenRemoveSpaceMemberData.fromJson(it) },
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"])
      )
    }
  }
}
