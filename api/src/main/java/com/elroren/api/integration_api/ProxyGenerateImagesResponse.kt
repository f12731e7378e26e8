/*
 * Wraps a nullable byte body and converts it to and from a BamValue object under the "Body" key.
 * fromJson returns null only for a null object.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

/**
 * Because body is a ByteArray, the generated equals and hashCode use array identity, so
 * content-equal bodies in different arrays do not compare equal.
 */
public data class ProxyGenerateImagesResponse(
  public val body: ByteArray? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "Body" to bamValueOrNull(body),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProxyGenerateImagesResponse? {
      if (json == null) return null
      return ProxyGenerateImagesResponse(
        body = json.fields["Body"].readBinary(),
      )
    }
  }
}
