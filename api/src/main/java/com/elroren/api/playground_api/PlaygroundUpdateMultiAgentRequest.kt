/*
 * Describes a request to update a multi-agent bot, identified by space and bot ids, with a session
 * type, a base commit version and a connector type. toJson writes each property under a snake_case
 * key, and fromJson reads the same keys back, handing the two BotCommon types to their own
 * fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PlaygroundUpdateMultiAgentRequest(
  public val spaceId: String? = null,
  public val botId: String? = null,
  public val sessionType: BotCommonMultiAgentSessionType? = null,
  public val baseCommitVersion: String? = null,
  public val connectorType: BotCommonMultiAgentConnectorType? = null,
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject("space_id" to bamValueOrNull(spaceId),
      "bot_id" to bamValueOrNull(botId), "session_type" to bamValueOrNull(sessionType),
      "base_commit_version" to bamValueOrNull(baseCommitVersion), "connector_type" to
      bamValueOrNull(connectorType))

  public companion object {
    public fun fromJson(json: ObjectValue?): PlaygroundUpdateMultiAgentRequest? {
      if (json == null) {
        return null
      }
      // The ids and the base commit version stay strings in both directions, so nothing here is
      // converted to a number, unlike code in the response classes.
      return PlaygroundUpdateMultiAgentRequest(spaceId = json.fields["space_id"].readString(),
          botId = json.fields["bot_id"].readString(), sessionType =
          BotCommonMultiAgentSessionType.fromJson(json.fields["session_type"]), baseCommitVersion =
          json.fields["base_commit_version"].readString(), connectorType =
          BotCommonMultiAgentConnectorType.fromJson(json.fields["connector_type"]))
    }
  }
}
