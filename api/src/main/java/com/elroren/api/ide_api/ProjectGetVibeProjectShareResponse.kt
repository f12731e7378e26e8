/*
 * Holds a share lookup result as data, code and msg and maps it to and from a BamValue object,
 * with the same fields and keys as the RPC response variant.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetVibeProjectShareResponse(
  val data: ProjectProjectShareInfo? = null,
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
    fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectShareResponse? {
      if (json == null) return null
      // Arguments are positional, so the reads must stay in the order data, code, msg to match the
      // constructor.
      return ProjectGetVibeProjectShareResponse(
        readObject(json.fields["data"]) { ProjectProjectShareInfo.fromJson(it) },
        readDouble(json.fields["code"]),
        readString(json.fields["msg"]),
      )
    }
  }
}
