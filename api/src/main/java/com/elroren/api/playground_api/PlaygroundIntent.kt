/*
 * Converts an intent (id, prompt, next agent id and session type) to and from the BAM JSON model.
 * Keys are PascalCase except the lowercase "prompt", and fromJson must read exactly the keys that
 * toJson writes.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PlaygroundIntent(
  public val intentId: String? = null,
  public val prompt: String? = null,
  public val nextAgentId: String? = null,
  public val sessionType: BotCommonMultiAgentSessionType? = null,
) : BamJsonSerializable {
  /**
   * NextAgentId is a String field, but unlike the others it is written with bamInt64NumberOrNull
   * and read back with readInt64.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "IntentId" to bamValueOrNull(intentId),
    "prompt" to bamValueOrNull(prompt),
    "NextAgentId" to bamInt64NumberOrNull(nextAgentId),
    "SessionType" to bamValueOrNull(sessionType),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundIntent? {
      if (json == null) return null
      return PlaygroundIntent(
        intentId = readString(json.fields["IntentId"]),
        prompt = readString(json.fields["prompt"]),
        nextAgentId = readInt64(json.fields["NextAgentId"]),
        sessionType = BotCommonMultiAgentSessionType.fromJson(json.fields["SessionType"]),
      )
    }
  }
}
