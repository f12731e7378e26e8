/*
 * Holds an optional channel type, channel ID and enabled flag, read from and written to a wire
 * object under the keys type, channel_id and enabled. Every field may be null, so a partial update
 * can be built. fromJson decodes the type through the channel-type enum, and toJson writes each
 * field back under the same keys it reads.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/** Basic configuration of an OpenClaw channel. */
data class AgentOpenClawChannelUpdate(
  /** Channel type. */
  val type: AgentOpenClawChannelType? = null,
  /** Channel ID. */
  val channelId: String? = null,
  /** Channel status. */
  val enabled: Boolean? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AgentOpenClawChannelUpdate? {
      if (json == null) return null
      // A type code that matches no enum entry becomes a null type rather than an error.
      return AgentOpenClawChannelUpdate(
        type = json.fields["type"].let(AgentOpenClawChannelType::fromJson),
        channelId = json.fields["channel_id"].readString(),
        enabled = json.fields["enabled"].readBoolean(),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "type" to type.bamValueOrNull(),
      "channel_id" to channelId.bamValueOrNull(),
      "enabled" to enabled.bamValueOrNull(),
    )
}
