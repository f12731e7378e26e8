/*
 * Converts a third-party dataset's details to and from the JSON object tree, pairing each Kotlin
 * property with a snake_case key. toJson and fromJson must use the same key for each property, or
 * a value written by one will not be found by the other. The format type is delegated to
 * PlaygroundDataSetType's converter.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PlaygroundThirdPartyDatasetDetail(
  public val id: String? = null,
  public val name: String? = null,
  public val formatType: PlaygroundDataSetType? = null,
  public val pluginId: String? = null,
  public val pluginName: String? = null,
  public val authType: Double? = null,
  public val oauthStatus: Double? = null,
  public val oauthUrl: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamValueOrNull(id),
    "name" to bamValueOrNull(name),
    "format_type" to bamValueOrNull(formatType),
    "plugin_id" to bamInt64NumberOrNull(pluginId),
    "plugin_name" to bamValueOrNull(pluginName),
    "auth_type" to bamValueOrNull(authType),
    "oauth_status" to bamValueOrNull(oauthStatus),
    "oauth_url" to bamValueOrNull(oauthUrl),
  )

  public companion object {
    // A null input object returns null rather than a detail with all fields unset.
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundThirdPartyDatasetDetail? {
      if (json == null) return null
      return PlaygroundThirdPartyDatasetDetail(
        id = json.fields["id"].readString(),
        name = json.fields["name"].readString(),
        formatType = PlaygroundDataSetType.fromJson(json.fields["format_type"]),
        pluginId = json.fields["plugin_id"].readInt64(),
        pluginName = json.fields["plugin_name"].readString(),
        authType = json.fields["auth_type"].readDouble(),
        oauthStatus = json.fields["oauth_status"].readDouble(),
        oauthUrl = json.fields["oauth_url"].readString(),
      )
    }
  }
}
