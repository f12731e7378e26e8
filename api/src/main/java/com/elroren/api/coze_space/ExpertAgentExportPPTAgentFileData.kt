/*
 * Holds the uri and url pair of an exported file and converts it to and from a BamValue object,
 * with both fields optional.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ExpertAgentExportPPTAgentFileData(
  public val uri: String? = null,
  public val url: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "uri" to bamValueOrNull(uri),
    "url" to bamValueOrNull(url),
  )

  public companion object {
    // A null input object yields null instead of an instance, so callers can pass an absent nested
    // value straight through.
    public fun fromJson(json: BamValue.ObjectValue?): ExpertAgentExportPPTAgentFileData? {
      if (json == null) return null
      return ExpertAgentExportPPTAgentFileData(
        uri = readString(json.fields["uri"]),
        url = readString(json.fields["url"]),
      )
    }
  }
}
