/*
 * Holds a byte body and maps it to and from a BamValue object under the capitalized "Body" key,
 * written and read with the same spelling.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

/**
 * The generated equals and hashCode compare body by array reference, so two instances holding
 * equal bytes in separate arrays are not equal.
 */
public data class ProxyFetchToolResponse(
  public val body: ByteArray? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "Body" to bamValueOrNull(body),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProxyFetchToolResponse? {
      if (json == null) return null
      return ProxyFetchToolResponse(
        body = json.fields["Body"].readBinary(),
      )
    }
  }
}
