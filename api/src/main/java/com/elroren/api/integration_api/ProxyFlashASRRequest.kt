/*
 * Converts a nullable byte payload to and from a BamValue object under the "Body" key, the same
 * key toJson writes and fromJson reads.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

public data class ProxyFlashASRRequest(
  public val body: ByteArray? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "Body" to bamValueOrNull(body),
  )

  public companion object {
    // A null object yields null; otherwise an instance is always built, with a missing "Body" key
    // passing null to readBinary.
    public fun fromJson(json: BamValue.ObjectValue?): ProxyFlashASRRequest? {
      if (json == null) return null
      return ProxyFlashASRRequest(
        body = json.fields["Body"].readBinary(),
      )
    }
  }
}
