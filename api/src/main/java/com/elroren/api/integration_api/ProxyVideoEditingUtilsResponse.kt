/*
 * Wraps one optional byte-array body and converts it to and from a BamValue object under the key
 * "Body".
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

data class ProxyVideoEditingUtilsResponse(
  val body: ByteArray? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "Body" to body.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProxyVideoEditingUtilsResponse? {
      // Null input returns null; any other object, even one without "Body", still yields an
      // instance.
      if (json == null) return null
      return ProxyVideoEditingUtilsResponse(
        body = (json.fields["Body"]).readBinary()
      )
    }
  }
}
