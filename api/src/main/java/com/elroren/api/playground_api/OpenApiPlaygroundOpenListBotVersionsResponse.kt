/*
 * Maps a list-bot-versions reply to and from a BamValue object. toJson writes data, code and msg
 * under the same keys that fromJson reads, so the two stay in step. The nested data object is
 * rebuilt through OpenApiPlaygroundListBotVersionsData.fromJson.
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

data class OpenApiPlaygroundOpenListBotVersionsResponse(
  val data: OpenApiPlaygroundListBotVersionsData? = null,
  // Status code, serialized as an int64 number.
  val code: String? = null,
  val msg: String? = null
) : BamJsonSerializable {
  /**
   * Keys here must match those in fromJson below; renaming one side alone breaks reading back what
   * was written.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenListBotVersionsResponse? {
      // A null object yields a null response, not one with every field null.
      if (json == null) return null
      return OpenApiPlaygroundOpenListBotVersionsResponse(
        data = readObject(json.fields["data"]) { OpenApiPlaygroundListBotVersionsData.fromJson(it) },
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"])
      )
    }
  }
}
