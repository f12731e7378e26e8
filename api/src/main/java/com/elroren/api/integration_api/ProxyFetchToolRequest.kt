/*
 * Carries one nullable URL string to and from a BamValue object under the lowercase "url" key,
 * which toJson and fromJson must both use for a round-trip to work.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ProxyFetchToolRequest(
  public val url: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "url" to bamValueOrNull(url),
  )

  public companion object {
    // A null object gives null. A missing "url" key passes a null field to readString, so this
    // method never rejects input itself.
    public fun fromJson(json: BamValue.ObjectValue?): ProxyFetchToolRequest? {
      if (json == null) return null
      return ProxyFetchToolRequest(
        url = json.fields["url"].readString(),
      )
    }
  }
}
