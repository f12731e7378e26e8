/*
 * Wraps a multi-agent update result in the same data, code and msg envelope as the draft bot info
 * response, with data decoded as PlaygroundUpdateMultiAgentData.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PlaygroundUpdateMultiAgentResponse(
  public val data: PlaygroundUpdateMultiAgentData? = null,
  public val code: String? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject("data" to bamValueOrNull(data), "code" to
      bamInt64NumberOrNull(code), "msg" to bamValueOrNull(msg))

  public companion object {
    public fun fromJson(json: ObjectValue?): PlaygroundUpdateMultiAgentResponse? {
      if (json == null) {
        return null
      }
      // readObject hands the nested object to PlaygroundUpdateMultiAgentData.fromJson, which
      // returns null for null input, and code is read with readInt64 to match the int64 helper
      // that toJson writes it with.
      return PlaygroundUpdateMultiAgentResponse(data =
          json.fields["data"].readObject { PlaygroundUpdateMultiAgentData.fromJson(it) }, code =
          json.fields["code"].readInt64(), msg = json.fields["msg"].readString())
    }
  }
}
