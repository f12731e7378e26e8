/*
 * Converts the same fields and types as PlaygroundIntent to and from BAM JSON, but uses snake_case
 * keys and keeps next_agent_id a plain string on both sides.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PlaygroundIntentApi(
  public val intentId: String? = null,
  public val prompt: String? = null,
  public val nextAgentId: String? = null,
  public val sessionType: BotCommonMultiAgentSessionType? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "intent_id" to bamValueOrNull(intentId),
    "prompt" to bamValueOrNull(prompt),
    "next_agent_id" to bamValueOrNull(nextAgentId),
    "session_type" to bamValueOrNull(sessionType),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundIntentApi? {
      if (json == null) return null
      // Each field is looked up by its own snake_case key. A key absent from the object passes
      // null from the map lookup to readString or to the session type parser.
      return PlaygroundIntentApi(
        intentId = readString(json.fields["intent_id"]),
        prompt = readString(json.fields["prompt"]),
        nextAgentId = readString(json.fields["next_agent_id"]),
        sessionType = BotCommonMultiAgentSessionType.fromJson(json.fields["session_type"]),
      )
    }
  }
}
