/*
 * Converts a request to create an API under a plugin to and from a BamValue object. toJson and
 * fromJson use the same snake_case keys, so a value written by one reads back through the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiCreateAPIRequest(
  val pluginId: String? = null,
  val name: String? = null,
  val desc: String? = null,
  val path: String? = null,
  val method: DeveloperApiAPIMethod? = null,
) : BamJsonSerializable {
  /**
   * Property names map to wire keys here, so pluginId becomes plugin_id; keep these keys in step
   * with fromJson.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "plugin_id" to bamValueOrNull(pluginId),
    "name" to bamValueOrNull(name),
    "desc" to bamValueOrNull(desc),
    "path" to bamValueOrNull(path),
    "method" to bamValueOrNull(method),
  )

  companion object {
    // A null object gives a null request, and method is handed the raw field for
    // DeveloperApiAPIMethod.fromJson to parse.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateAPIRequest? = json?.let { DeveloperApiCreateAPIRequest(
    pluginId = readString(it.fields["plugin_id"]),
    name = readString(it.fields["name"]),
    desc = readString(it.fields["desc"]),
    path = readString(it.fields["path"]),
    method = DeveloperApiAPIMethod.fromJson(it.fields["method"]),
  ) }
  }
}
