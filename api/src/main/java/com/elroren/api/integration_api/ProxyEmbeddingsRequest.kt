/*
 * Holds a raw byte body for an embeddings call and moves it to and from a BamValue object under
 * the key Body.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

data class ProxyEmbeddingsRequest(
  val body: ByteArray? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "Body" to bamValueOrNull(this.body),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProxyEmbeddingsRequest? {
      // A null json returns null; otherwise the bytes are read from the same capitalised Body key
      // toJson writes.
      val obj = json ?: return null
      return ProxyEmbeddingsRequest(
        body = readBinary(obj.fields["Body"]),
      )
    }
  }
}
