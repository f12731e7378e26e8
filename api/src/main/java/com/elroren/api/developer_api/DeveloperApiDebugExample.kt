/*
 * Pairs a sample request with a sample response, both plain strings, and converts them to and from
 * an object under req_example and resp_example.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDebugExample(
  val reqExample: String? = null,
  val respExample: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "req_example" to bamValueOrNull(reqExample),
      "resp_example" to bamValueOrNull(respExample),
    )

  companion object {
    // Returns null for null input; otherwise both fields are read independently with readString.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDebugExample? {
      if (json == null) return null
      return DeveloperApiDebugExample(
        reqExample = readString(json.fields["req_example"]),
        respExample = readString(json.fields["resp_example"]),
      )
    }
  }
}
