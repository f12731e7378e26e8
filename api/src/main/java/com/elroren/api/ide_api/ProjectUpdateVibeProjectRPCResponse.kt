/*
 * Holds the code and message returned for the RPC project update and maps them to and from a
 * BamValue object under the keys code and msg.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectUpdateVibeProjectRPCResponse(
  val code: kotlin.Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    // A null object gives null; code goes through readDouble to match its Double type.
    fun fromJson(json: BamValue.ObjectValue?): ProjectUpdateVibeProjectRPCResponse? {
      if (json == null) return null

      return ProjectUpdateVibeProjectRPCResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"])
      )
    }
  }
}
