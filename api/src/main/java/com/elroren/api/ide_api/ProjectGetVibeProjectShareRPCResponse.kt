/*
 * Maps a share lookup RPC result between a Kotlin data class and a BamValue object. toJson writes
 * data, code and msg under the same keys. fromJson rebuilds them and hands the nested data object
 * to ProjectProjectShareInfo.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetVibeProjectShareRPCResponse(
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
    fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectShareRPCResponse? {
      // A null input returns null rather than a response with every field empty.
      if (json == null) return null
      return ProjectGetVibeProjectShareRPCResponse(
        readObject(json.fields["data"]) { ProjectProjectShareInfo.fromJson(it) },
        readDouble(json.fields["code"]),
        readString(json.fields["msg"]),
      )
    }
  }
}
