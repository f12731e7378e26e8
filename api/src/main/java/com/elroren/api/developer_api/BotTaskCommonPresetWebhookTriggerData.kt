/*
 * Holds a webhook trigger's URL, bearer token, output schema, default output and credential key,
 * and converts it to and from a BamValue object. Each property maps to one snake_case key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BotTaskCommonPresetWebhookTriggerData(
  public val url: String? = null,
  public val bearerToken: String? = null,
  public val outputSchema: String? = null,
  public val defaultOutput: String? = null,
  public val credentialKey: String? = null,
) : BamJsonSerializable {
  /**
   * The key names here must match those read in fromJson, or a value written here will not be read
   * back.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "url" to url.bamValueOrNull(),
    "bearer_token" to bearerToken.bamValueOrNull(),
    "output_schema" to outputSchema.bamValueOrNull(),
    "default_output" to defaultOutput.bamValueOrNull(),
    "credential_key" to credentialKey.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BotTaskCommonPresetWebhookTriggerData? {
      // A null object yields null instead of an empty instance.
      if (json == null) return null
      // Each field is read independently, so an absent key affects only its own property.
      return BotTaskCommonPresetWebhookTriggerData(
      url = readString(json.fields["url"]),
      bearerToken = readString(json.fields["bearer_token"]),
      outputSchema = readString(json.fields["output_schema"]),
      defaultOutput = readString(json.fields["default_output"]),
      credentialKey = readString(json.fields["credential_key"]),
    )
    }
  }
}
