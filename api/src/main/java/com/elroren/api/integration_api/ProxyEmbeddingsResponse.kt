/*
 * Wraps one nullable byte payload under the "Body" key so it can become a BamValue object and be
 * rebuilt from one. toJson and fromJson use the same key spelling, so the two round-trip.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

public data class ProxyEmbeddingsResponse(
  public val body: ByteArray? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "Body" to bamValueOrNull(body),
  )

  public companion object {
    // Returns null only when the whole object is null. If the "Body" key is absent, the map lookup
    // hands null to readBinary rather than failing here.
    public fun fromJson(json: BamValue.ObjectValue?): ProxyEmbeddingsResponse? {
      if (json == null) return null
      return ProxyEmbeddingsResponse(
        body = json.fields["Body"].readBinary(),
      )
    }
  }
}
