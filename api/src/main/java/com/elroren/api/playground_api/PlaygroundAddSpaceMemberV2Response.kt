/*
 * Converts the add-member response's code and msg between a BamValue object and this data class,
 * with toJson and fromJson using the same two keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PlaygroundAddSpaceMemberV2Response(
  public val code: String? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundAddSpaceMemberV2Response? =
      if (json == null) null else PlaygroundAddSpaceMemberV2Response(
        code = json.fields["code"].readInt64(),
        msg = json.fields["msg"].readString(),
      )
  }
}
