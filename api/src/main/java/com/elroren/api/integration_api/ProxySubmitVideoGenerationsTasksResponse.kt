/*
 * Wraps one optional byte-array body and maps it to and from a BamValue object keyed "Body", so
 * serializing and then parsing returns the same field.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

data class ProxySubmitVideoGenerationsTasksResponse(
  val body: ByteArray? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "Body" to body.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProxySubmitVideoGenerationsTasksResponse? {
      // Only a null object returns null; a missing "Body" key passes null to readBinary.
      if (json == null) return null
      return ProxySubmitVideoGenerationsTasksResponse(
        body = (json.fields["Body"]).readBinary()
      )
    }
  }
}
