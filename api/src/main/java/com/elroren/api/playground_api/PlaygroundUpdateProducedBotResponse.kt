/*
 * Models the reply to a produced-bot update: an optional nested data object plus code and msg.
 * fromJson builds the nested PlaygroundProduceBotData through that type's own fromJson, and toJson
 * writes it back through bamValueOrNull.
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

public data class PlaygroundUpdateProducedBotResponse(
  public val `data`: PlaygroundProduceBotData? = null,
  public val code: String? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to `data`.bamValueOrNull(),
    "code" to code.bamInt64NumberOrNull(),
    "msg" to msg.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundUpdateProducedBotResponse? {
      if (json == null) return null
      return PlaygroundUpdateProducedBotResponse(
        `data` = (json.fields["data"]).readObject { PlaygroundProduceBotData.fromJson(it) },
        code = (json.fields["code"]).readInt64(),
        msg = (json.fields["msg"]).readString(),
      )
    }
  }
}
