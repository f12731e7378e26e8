/*
 * Describes one plugin setup action as four optional strings, and converts it to and from a
 * BamValue object under snake_case keys. toJson and the companion fromJson must name the same
 * keys.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PluginPluginSetupAction(
  val actionType: String? = null,
  val connectorId: String? = null,
  val deviceId: String? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "action_type" to actionType.bamValueOrNull(),
      "connector_id" to connectorId.bamValueOrNull(),
      "device_id" to deviceId.bamValueOrNull(),
      "message" to message.bamValueOrNull(),
    )

  companion object {
    // Returns null for a null object; otherwise each field is read as a string from its matching
    // key.
    fun fromJson(json: BamValue.ObjectValue?): PluginPluginSetupAction? =
      json?.let {
        PluginPluginSetupAction(
          actionType = it.fields["action_type"].readString(),
          connectorId = it.fields["connector_id"].readString(),
          deviceId = it.fields["device_id"].readString(),
          message = it.fields["message"].readString(),
        )
      }
  }
}
