/*
 * Holds the optional workflow and plugin ids of a bot layout and converts them to and from a JSON
 * object keyed by workflow_id and plugin_id.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotCommonLayoutInfo(
  val workflowId: String? = null,
  val pluginId: String? = null,
) : BamJsonSerializable {
  /**
   * Each id goes through bamValueOrNull, since either id may be null.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "workflow_id" to bamValueOrNull(workflowId),
    "plugin_id" to bamValueOrNull(pluginId),
  )
  companion object {
      fun fromJson(json: BamValue.ObjectValue?): BotCommonLayoutInfo? {
          // A null object gives null instead of an info whose ids are both null.
          val value = json ?: return null
          return BotCommonLayoutInfo(
              workflowId = value.fields["workflow_id"].readString(),
              pluginId = value.fields["plugin_id"].readString(),
          )
      }
  }
}
