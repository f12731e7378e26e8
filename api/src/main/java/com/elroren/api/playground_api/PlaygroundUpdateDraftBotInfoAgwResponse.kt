/*
 * Models a response envelope with an optional draft bot info payload, a code and a message, and
 * converts it to and from a Bam JSON object using the same three keys in both directions.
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

public data class PlaygroundUpdateDraftBotInfoAgwResponse(
  public val data: PlaygroundUpdateDraftBotInfoAgwData? = null,
  public val code: String? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  /**
   * code is typed String here, yet it is written through bamInt64NumberOrNull and read through
   * readInt64 rather than the string helpers used for msg, so change both sides together.
   */
  public override fun toJson(): ObjectValue = bamObject("data" to bamValueOrNull(data), "code" to
      bamInt64NumberOrNull(code), "msg" to bamValueOrNull(msg))

  public companion object {
    public fun fromJson(json: ObjectValue?): PlaygroundUpdateDraftBotInfoAgwResponse? {
      if (json == null) {
        return null
      }
      return PlaygroundUpdateDraftBotInfoAgwResponse(data =
          json.fields["data"].readObject { PlaygroundUpdateDraftBotInfoAgwData.fromJson(it) }, code =
          json.fields["code"].readInt64(), msg = json.fields["msg"].readString())
    }
  }
}
