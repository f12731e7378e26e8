/*
 * Converts an image reference, holding a url and a uri, to and from a BamValue object under the
 * keys "url" and "uri".
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class EventImageContent(
    val url: String? = null,
    val uri: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "url" to bamValueOrNull(this.url),
      "uri" to bamValueOrNull(this.uri),
  )

  public companion object {
    // A null object yields a null result; otherwise both strings are read from the same keys
    // toJson writes.
    public fun fromJson(json: BamValue.ObjectValue?): EventImageContent? = if (json == null) null
        else
        EventImageContent(url = readString(json.fields["url"]), uri =
        readString(json.fields["uri"]))
  }
}
