/*
 * Converts a plugin reference holding only a plugin id to and from a BamValue object under the
 * single key "plugin_id".
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class EventPluginReference(
    val pluginId: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject("plugin_id" to
      bamValueOrNull(this.pluginId))

  public companion object {
    // A null object yields null; otherwise the id is read from the same key toJson writes.
    public fun fromJson(json: BamValue.ObjectValue?): EventPluginReference? = if (json == null) null
        else EventPluginReference(pluginId = readString(json.fields["plugin_id"]))
  }
}
