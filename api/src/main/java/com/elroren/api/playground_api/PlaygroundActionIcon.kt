/*
 * Holds five optional strings, a type plus default and active forms of both a url and a uri, and
 * converts them to and from a BamValue object under snake_case keys that toJson and fromJson must
 * keep in step.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PlaygroundActionIcon(
  val type: String? = null,
  val defaultUrl: String? = null,
  val activeUrl: String? = null,
  val defaultUri: String? = null,
  val activeUri: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue {
    return bamObject(
      "type" to bamValueOrNull(type),
      "default_url" to bamValueOrNull(defaultUrl),
      "active_url" to bamValueOrNull(activeUrl),
      "default_uri" to bamValueOrNull(defaultUri),
      "active_uri" to bamValueOrNull(activeUri)
    )
  }

  public companion object {
    public fun fromJson(json: ObjectValue?): PlaygroundActionIcon? {
      if (json == null) {
        return null
      }
      // Arguments are positional and all are strings, so two swapped lines here would still
      // compile but would fill the wrong fields.
      return PlaygroundActionIcon(
        readString(json.fields["type"]),
        readString(json.fields["default_url"]),
        readString(json.fields["active_url"]),
        readString(json.fields["default_uri"]),
        readString(json.fields["active_uri"])
      )
    }
  }
}
