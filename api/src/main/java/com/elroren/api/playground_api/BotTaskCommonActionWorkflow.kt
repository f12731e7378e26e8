/*
 * Holds the optional workflow and plugin ids, params and extra strings for a workflow action, and
 * converts them to and from a bam JSON object. Serialization and parsing share the same four
 * snake_case keys, so renaming a key in one method without the other loses that field on a round
 * trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BotTaskCommonActionWorkflow(
  public val workflowId: String? = null,
  public val pluginId: String? = null,
  public val params: String? = null,
  public val extra: String? = null
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject(
    "workflow_id" to bamValueOrNull(workflowId),
    "plugin_id" to bamValueOrNull(pluginId),
    "params" to bamValueOrNull(params),
    "extra" to bamValueOrNull(extra)
  )

  public companion object {
    // A null input object returns null, so a caller cannot tell an absent object from one that
    // failed to parse.
    public fun fromJson(json: ObjectValue?): BotTaskCommonActionWorkflow? = json?.let {
      BotTaskCommonActionWorkflow(
        workflowId = readString(it.fields["workflow_id"]),
        pluginId = readString(it.fields["plugin_id"]),
        params = readString(it.fields["params"]),
        extra = readString(it.fields["extra"])
      )
    }
  }
}
