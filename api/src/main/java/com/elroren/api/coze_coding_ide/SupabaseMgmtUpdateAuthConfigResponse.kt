/*
 * Holds the result of an auth config update as a success flag, a numeric code and a message, each
 * mapped to and from a BAM JSON object under a matching key.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SupabaseMgmtUpdateAuthConfigResponse(
    val success: Boolean? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "success" to bamValueOrNull(success),
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtUpdateAuthConfigResponse? {
      if (json == null) return null
      return SupabaseMgmtUpdateAuthConfigResponse(
        success = readBoolean(json.fields["success"]),
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
