/*
 * Carries a tool name string and an optional byte-array body, converting them to and from a
 * BamValue object keyed "tool_name" and "Body".
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

data class ProxyVideoEditingUtilsRequest(
  val toolName: String? = null,
  val body: ByteArray? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "tool_name" to toolName.bamValueOrNull(),
    "Body" to body.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProxyVideoEditingUtilsRequest? {
      // A null object gives a null request; otherwise readString and readBinary decode the two
      // fields, matching the value types that toJson writes for them.
      if (json == null) return null
      return ProxyVideoEditingUtilsRequest(
        toolName = (json.fields["tool_name"]).readString(),
        body = (json.fields["Body"]).readBinary()
      )
    }
  }
}
