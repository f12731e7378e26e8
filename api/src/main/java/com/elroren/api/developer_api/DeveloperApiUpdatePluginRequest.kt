/*
 * Carries the fields of a plugin update request and converts them to and from a BamValue object,
 * mapping each camelCase property to a snake_case key. toJson writes all seven properties, and the
 * companion fromJson reads the same keys back, so both must change together when a field is added
 * or renamed.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiUpdatePluginRequest(
  val pluginId: String? = null,
  val aiPlugin: String? = null,
  val openapi: String? = null,
  val clientId: String? = null,
  val clientSecret: String? = null,
  val serviceToken: String? = null,
  val sourceCode: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "plugin_id" to bamValueOrNull(pluginId),
    "ai_plugin" to bamValueOrNull(aiPlugin),
    "openapi" to bamValueOrNull(openapi),
    "client_id" to bamValueOrNull(clientId),
    "client_secret" to bamValueOrNull(clientSecret),
    "service_token" to bamValueOrNull(serviceToken),
    "source_code" to bamValueOrNull(sourceCode),
  )

  companion object {
    // Returns null only when the whole object is null. Each key is looked up in fields, which
    // gives null for an absent key, and that value is handed to readString.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdatePluginRequest? {
      if (json == null) return null
      return DeveloperApiUpdatePluginRequest(
        pluginId = readString(json.fields["plugin_id"]),
        aiPlugin = readString(json.fields["ai_plugin"]),
        openapi = readString(json.fields["openapi"]),
        clientId = readString(json.fields["client_id"]),
        clientSecret = readString(json.fields["client_secret"]),
        serviceToken = readString(json.fields["service_token"]),
        sourceCode = readString(json.fields["source_code"]),
      )
    }
  }
}
