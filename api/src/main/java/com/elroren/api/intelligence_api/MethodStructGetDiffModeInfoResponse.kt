/*
 * Wraps a diff-mode info reply as data, code and msg, converting it to and from a BamValue object.
 * The nested data object is parsed by MethodStructGetDiffModeInfoData.fromJson through readObject,
 * so that type owns its own field parsing.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class MethodStructGetDiffModeInfoResponse(
  public val data: MethodStructGetDiffModeInfoData? = null,
  public val code: String? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): MethodStructGetDiffModeInfoResponse? {
      if (json == null) {
        return null
      }
      return MethodStructGetDiffModeInfoResponse(
        data = json.fields["data"].readObject { MethodStructGetDiffModeInfoData.fromJson(it) },
        code = json.fields["code"].readInt64(),
        msg = json.fields["msg"].readString(),
      )
    }
  }
}
