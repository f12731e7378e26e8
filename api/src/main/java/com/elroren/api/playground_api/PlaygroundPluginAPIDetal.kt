/*
 * Describes one plugin API with its name, description, parameter list and owning plugin id, and
 * converts it to and from a BamValue object with snake_case keys. The parameters list is the only
 * nested collection: toJson hands the whole list to bamValueOrNull, and fromJson rebuilds it item
 * by item.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundPluginAPIDetal(
  val id: String? = null,
  val name: String? = null,
  val description: String? = null,
  val parameters: List<PlaygroundPluginParameter>? = null,
  val pluginId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
      "name" to bamValueOrNull(name),
      "description" to bamValueOrNull(description),
      "parameters" to bamValueOrNull(parameters),
      "plugin_id" to bamValueOrNull(pluginId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundPluginAPIDetal? {
      if (json == null) return null
      return PlaygroundPluginAPIDetal(
        id = { readString(json.fields["id"]) }(),
        name = { readString(json.fields["name"]) }(),
        description = { readString(json.fields["description"]) }(),
        parameters = { readList(json.fields["parameters"]) { item -> readObject(item) { PlaygroundPluginParameter.fromJson(it) } } }(),
        pluginId = { readString(json.fields["plugin_id"]) }(),
      )
    }
    }
}
