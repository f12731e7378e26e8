/*
 * Maps a delete-plugin request's optional plugin id to and from a BamValue object keyed plugin_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDelPluginRequest(val pluginId: String? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "plugin_id" to bamValueOrNull(pluginId),
  )

  companion object {
    // A null json yields null; a missing plugin_id key gives a null lookup that readString still
    // receives.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDelPluginRequest? = json?.let {
      DeveloperApiDelPluginRequest(
          pluginId = json.fields["plugin_id"].readString(),
      )
    }
  }
}
