/*
 * Converts a publish-plugin request to and from a BAM JSON object that holds one key, "plugin_id",
 * through toJson and fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiPublishPluginRequest(
  val pluginId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "plugin_id" to bamValueOrNull(this.pluginId),
    )
  companion object {
    // A null object gives a null request, not a request whose pluginId is null.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPublishPluginRequest? {
      if (json == null) return null
      return DeveloperApiPublishPluginRequest(
        pluginId = json.fields["plugin_id"].readString(),
      )
    }
  }
}
