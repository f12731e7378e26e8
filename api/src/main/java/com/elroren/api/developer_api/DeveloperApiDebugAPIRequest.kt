/*
 * Carries a debug call against a plugin API: plugin and API ids, a parameters string, and the
 * operation to perform. toJson writes each field under a snake_case key and fromJson reads the
 * same keys back, so both must keep matching key names to round-trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDebugAPIRequest(
  val pluginId: String? = null,
  val apiId: String? = null,
  val parameters: String? = null,
  val operation: DeveloperApiDebugOperation? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "plugin_id" to bamValueOrNull(pluginId),
      "api_id" to bamValueOrNull(apiId),
      "parameters" to bamValueOrNull(parameters),
      "operation" to bamValueOrNull(operation),
    )

  companion object {
    // Operation decoding is delegated to DeveloperApiDebugOperation.fromJson, so an unknown
    // operation code yields a null operation.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDebugAPIRequest? {
      if (json == null) return null
      return DeveloperApiDebugAPIRequest(
        pluginId = readString(json.fields["plugin_id"]),
        apiId = readString(json.fields["api_id"]),
        parameters = readString(json.fields["parameters"]),
        operation = DeveloperApiDebugOperation.fromJson(json.fields["operation"]),
      )
    }
  }
}
