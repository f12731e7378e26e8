/*
 * Converts a response holding an optional nested MethodStructUpdateDiffModeInfoData, a code and a
 * message to and from a BamValue object under the keys data, code and msg. The nested object is
 * built by its own fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readObject
import com.elroren.api.readInt64
import com.elroren.api.readString

data class MethodStructUpdateDiffModeInfoResponse(
    val data: MethodStructUpdateDiffModeInfoData? = null,
    val code: String? = null,
    val msg: String? = null,
) : com.elroren.api.BamJsonSerializable {

  /**
   * The code field is a String, yet it is written with bamInt64NumberOrNull here and read with
   * readInt64 in fromJson, not with the string helpers.
   */
  override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(

      "data"	to bamValueOrNull(data),
      "code"	to bamInt64NumberOrNull(code),
      "msg"	to bamValueOrNull(msg),
  )
  companion object {
    // A null object yields null, not a response whose fields are all null.
    fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): MethodStructUpdateDiffModeInfoResponse? = json?.let {
      MethodStructUpdateDiffModeInfoResponse(

          data = readObject(json.fields["data"]) { MethodStructUpdateDiffModeInfoData.fromJson(it) },
          code = readInt64(json.fields["code"]),
          msg = readString(json.fields["msg"]),

      )
    }
  }
}
