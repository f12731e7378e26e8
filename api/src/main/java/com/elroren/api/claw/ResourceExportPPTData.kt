/*
 * Holds the uri and url of an exported presentation and maps both strings one-to-one onto JSON
 * keys of the same name; ResourceExportPPTResponse embeds it as its data field.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ResourceExportPPTData(
  val uri: String? = null,
  val url: String? = null,
): BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject("uri" to bamValueOrNull(uri), "url"
      to bamValueOrNull(url))

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourceExportPPTData? {
      // A null object yields null rather than an instance with both fields empty.
      if (json == null) return null
      return ResourceExportPPTData(uri = readString(json.fields["uri"]), url =
          readString(json.fields["url"]))
    }
  }
}
