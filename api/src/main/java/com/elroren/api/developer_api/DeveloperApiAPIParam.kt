/*
 * Carries seven optional string fields about a plugin API and converts them to and from a BamValue
 * object, each under its snake_case key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiAPIParam(
  val pluginId: String? = null,
  val apiId: String? = null,
  val pluginVersion: String? = null,
  val pluginName: String? = null,
  val apiName: String? = null,
  val outDocLink: String? = null,
  val tips: String? = null,
) : BamJsonSerializable {
  /**
   * Every property is nullable, so each one passes through bamValueOrNull, and these keys must
   * match the keys fromJson reads.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "plugin_id" to bamValueOrNull(pluginId),
    "api_id" to bamValueOrNull(apiId),
    "plugin_version" to bamValueOrNull(pluginVersion),
    "plugin_name" to bamValueOrNull(pluginName),
    "api_name" to bamValueOrNull(apiName),
    "out_doc_link" to bamValueOrNull(outDocLink),
    "tips" to bamValueOrNull(tips),
  )

  public companion object {
    // A null object gives null; otherwise each property is read with readString from the key
    // toJson writes, so renaming a key means changing both places.
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAPIParam? {
      if (json == null) {
        return null
      }
      return DeveloperApiAPIParam(
        pluginId = json.fields["plugin_id"].readString(),
        apiId = json.fields["api_id"].readString(),
        pluginVersion = json.fields["plugin_version"].readString(),
        pluginName = json.fields["plugin_name"].readString(),
        apiName = json.fields["api_name"].readString(),
        outDocLink = json.fields["out_doc_link"].readString(),
        tips = json.fields["tips"].readString(),
      )
    }
  }
}
