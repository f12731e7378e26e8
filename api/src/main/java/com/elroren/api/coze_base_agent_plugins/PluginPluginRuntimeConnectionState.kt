/*
 * Carries the result of a plugin runtime connection check as nullable fields, and converts it to
 * and from a BamValue object with snake_case keys. toJson writes each property under its key, and
 * the companion fromJson reads the same keys back. The two key lists must stay in step, or a field
 * is lost on a round trip.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property defaults to null, so callers can build a state from only the fields they know.
 */
data class PluginPluginRuntimeConnectionState(
  val status: String? = null,
  val pluginResolved: Boolean? = null,
  val mcpConnected: Boolean? = null,
  val localAppConnected: Boolean? = null,
  val mcpServerName: String? = null,
  val probeToolName: String? = null,
  val errorCode: String? = null,
  val message: String? = null,
  val checkedAt: String? = null,
) : BamJsonSerializable {
  /**
   * checked_at is the only field written with the int64 number helper instead of bamValueOrNull,
   * and fromJson reads it back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "status" to status.bamValueOrNull(),
      "plugin_resolved" to pluginResolved.bamValueOrNull(),
      "mcp_connected" to mcpConnected.bamValueOrNull(),
      "local_app_connected" to localAppConnected.bamValueOrNull(),
      "mcp_server_name" to mcpServerName.bamValueOrNull(),
      "probe_tool_name" to probeToolName.bamValueOrNull(),
      "error_code" to errorCode.bamValueOrNull(),
      "message" to message.bamValueOrNull(),
      "checked_at" to checkedAt.bamInt64NumberOrNull(),
    )

  companion object {
    // A null object gives null rather than a state whose fields are all empty.
    fun fromJson(json: BamValue.ObjectValue?): PluginPluginRuntimeConnectionState? =
      json?.let {
        PluginPluginRuntimeConnectionState(
          status = it.fields["status"].readString(),
          pluginResolved = it.fields["plugin_resolved"].readBoolean(),
          mcpConnected = it.fields["mcp_connected"].readBoolean(),
          localAppConnected = it.fields["local_app_connected"].readBoolean(),
          mcpServerName = it.fields["mcp_server_name"].readString(),
          probeToolName = it.fields["probe_tool_name"].readString(),
          errorCode = it.fields["error_code"].readString(),
          message = it.fields["message"].readString(),
          checkedAt = it.fields["checked_at"].readInt64(),
        )
      }
  }
}
