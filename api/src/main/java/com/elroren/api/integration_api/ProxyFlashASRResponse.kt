/*
 * Converts a nullable byte body to and from a BamValue object under the "Body" key, and both
 * directions must keep that key in step.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

/**
 * As a data class holding a ByteArray, copy shares the array, and equality compares it by
 * reference rather than by content.
 */
public data class ProxyFlashASRResponse(
  public val body: ByteArray? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "Body" to bamValueOrNull(body),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProxyFlashASRResponse? {
      if (json == null) return null
      return ProxyFlashASRResponse(
        body = json.fields["Body"].readBinary(),
      )
    }
  }
}
