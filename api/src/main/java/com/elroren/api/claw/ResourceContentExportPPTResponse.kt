/*
 * Wraps an export reply, a data payload plus a numeric code and a message, each mapped to and from
 * the same key of a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceContentExportPPTResponse(
    val data: ResourceContentExportPPTData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
  }

  companion object {
    /**
     * A null object gives null, not an empty response, and the nested data object is parsed by
     * ResourceContentExportPPTData.fromJson through readObject.
     */
    fun fromJson(json: BamValue.ObjectValue?): ResourceContentExportPPTResponse? {
      if (json == null) return null
      return ResourceContentExportPPTResponse(
          data = readObject(json.fields["data"]) { ResourceContentExportPPTData.fromJson(it) },
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"]),
      )
    }
  }
}
