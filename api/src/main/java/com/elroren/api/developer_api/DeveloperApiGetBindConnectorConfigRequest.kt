/*
 * Converts a request that names a space, bot, connector, app and agent type, plus free-form
 * detail, to and from a BamValue object tree. The Kotlin properties use camelCase, but the JSON
 * keys are snake_case, such as spaceId written as space_id. toJson and the companion's fromJson
 * each repeat this key mapping, so renaming a key on only one side stops that field from surviving
 * a round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class DeveloperApiGetBindConnectorConfigRequest(
    val spaceId: String? = null, // string
    val botId: String? = null, // string
    val connectorId: String? = null, // string
    val appId: String? = null, // string
    val detail: Map<String, BamValue>? = null, // json
    val agentType: String? = null, // int64
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "space_id" to bamValueOrNull(this.spaceId),
          "bot_id" to bamValueOrNull(this.botId),
          "connector_id" to bamValueOrNull(this.connectorId),
          "app_id" to bamValueOrNull(this.appId),
          "detail" to bamValueOrNull(this.detail),
          "agent_type" to bamInt64NumberOrNull(this.agentType),
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBindConnectorConfigRequest? {
      if (json == null) return null
      val spaceId = readString(json.fields["space_id"])
      val botId = readString(json.fields["bot_id"])
      val connectorId = readString(json.fields["connector_id"])
      val appId = readString(json.fields["app_id"])
      val detail = readJsonObject(json.fields["detail"])
      val agentType = readInt64(json.fields["agent_type"])
      return DeveloperApiGetBindConnectorConfigRequest(spaceId = spaceId, botId = botId, connectorId = connectorId, appId = appId, detail = detail, agentType = agentType)
    }
  }
}
