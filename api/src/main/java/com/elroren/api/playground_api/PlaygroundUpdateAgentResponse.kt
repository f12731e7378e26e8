/*
 * Wraps the update-agent reply, made of a data block plus code and msg, and converts it to and
 * from a JSON object.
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

public data class PlaygroundUpdateAgentResponse(
  public val data: PlaygroundUpdateAgentData? = null,
  public val code: String? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  /**
   * code is held as a String yet written with bamInt64NumberOrNull, while data and msg go through
   * bamValueOrNull.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundUpdateAgentResponse? {
      json ?: return null
      return PlaygroundUpdateAgentResponse(
        data = json.fields["data"].readObject { PlaygroundUpdateAgentData.fromJson(it) },
        code = json.fields["code"].readInt64(),
        msg = json.fields["msg"].readString(),
      )
    }
  }
}
