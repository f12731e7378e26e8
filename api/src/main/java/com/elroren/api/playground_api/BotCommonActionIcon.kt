/*
 * Describes an action icon by a type plus default and active variants, each given as both a URL
 * and a URI string, and converts it to and from a BamValue object. The camelCase properties map to
 * snake_case wire keys, e.g. defaultUrl to default_url.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotCommonActionIcon(
  val type: String? = null,
  val defaultUrl: String? = null,
  val activeUrl: String? = null,
  val defaultUri: String? = null,
  val activeUri: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "type" to bamValueOrNull(type),
    "default_url" to bamValueOrNull(defaultUrl),
    "active_url" to bamValueOrNull(activeUrl),
    "default_uri" to bamValueOrNull(defaultUri),
    "active_uri" to bamValueOrNull(activeUri),
  )

  companion object {
    // These keys must match the ones toJson writes, or a serialized icon would not read back the
    // same.
    fun fromJson(json: BamValue.ObjectValue?): BotCommonActionIcon? = json?.let {
      BotCommonActionIcon(
        type = readString(json.fields["type"]),
        defaultUrl = readString(json.fields["default_url"]),
        activeUrl = readString(json.fields["active_url"]),
        defaultUri = readString(json.fields["default_uri"]),
        activeUri = readString(json.fields["active_uri"]),
      )
    }
  }
}
