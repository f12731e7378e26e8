/*
 * Converts a request holding a conversation id and a plugin id to and from a BAM object keyed
 * conversation_id and plugin_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PluginGetPluginSessionIdRequest(
  val conversationId: String? = null,
  val pluginId: String? = null,
) : BamJsonSerializable {
  /**
   * Both ids stay Strings in Kotlin but are written with bamInt64NumberOrNull, and fromJson reads
   * them back with readInt64, not readString.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "conversation_id" to bamInt64NumberOrNull(conversationId),
      "plugin_id" to bamInt64NumberOrNull(pluginId),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PluginGetPluginSessionIdRequest? =
      json?.let {
      PluginGetPluginSessionIdRequest(
        readInt64(it.fields["conversation_id"]),
        readInt64(it.fields["plugin_id"]),
      )
    }
  }
}
