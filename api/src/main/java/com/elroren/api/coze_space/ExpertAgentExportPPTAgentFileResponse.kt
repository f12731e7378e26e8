/*
 * Wraps the result of an export call as a code, a message and an optional nested
 * ExpertAgentExportPPTAgentFileData, converting to and from a BamValue object. The nested data is
 * decoded by passing its object to that class's own fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ExpertAgentExportPPTAgentFileResponse(
  public val code: String? = null,
  public val msg: String? = null,
  public val `data`: ExpertAgentExportPPTAgentFileData? = null,
) : BamJsonSerializable {
  /**
   * code is held as a String, but it is written with bamInt64NumberOrNull and read back with
   * readInt64, so its JSON form follows those int64 helpers.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(`data`),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ExpertAgentExportPPTAgentFileResponse? {
      if (json == null) return null
      return ExpertAgentExportPPTAgentFileResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        `data` = readObject(json.fields["data"]) { value ->
            ExpertAgentExportPPTAgentFileData.fromJson(value) },
      )
    }
  }
}
