/*
 * Converts a delete-API request, naming the plugin and the API within it, to and from a BamValue
 * object keyed plugin_id and api_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDeleteAPIRequest(val pluginId: String? = null, val apiId: String? = null) : BamJsonSerializable {
  /**
   * These key names must match the ones fromJson reads, or a round trip loses the ids.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "plugin_id" to bamValueOrNull(pluginId),
      "api_id" to bamValueOrNull(apiId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteAPIRequest? = json?.let {
      DeveloperApiDeleteAPIRequest(
          pluginId = json.fields["plugin_id"].readString(),
          apiId = json.fields["api_id"].readString(),
      )
    }
  }
}
