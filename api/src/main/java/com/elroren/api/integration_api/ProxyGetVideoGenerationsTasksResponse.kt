/*
 * Holds one optional byte-array body and converts it to and from a BamValue object under the key
 * "Body", which toJson and fromJson must spell identically.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

data class ProxyGetVideoGenerationsTasksResponse(
  val body: ByteArray? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "Body" to body.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProxyGetVideoGenerationsTasksResponse? {
      // A null input object gives a null result, not an instance whose body is null.
      if (json == null) return null
      return ProxyGetVideoGenerationsTasksResponse(
        body = (json.fields["Body"]).readBinary()
      )
    }
  }
}
