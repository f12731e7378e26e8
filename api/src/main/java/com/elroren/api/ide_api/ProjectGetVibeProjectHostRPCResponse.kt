/*
 * Carries the reply to a vibe project host request: a ProjectProjectHost payload, a numeric code
 * and a message. All three are converted to and from a BamValue object under the keys data, code
 * and msg.
 */
package com.elroren.api.ide_api

// ProjectGetVibeProjectHostRPCResponse corresponds to the data structure in the IDE API.
data class ProjectGetVibeProjectHostRPCResponse(
  val data: ProjectProjectHost? = null,
  val code: Double? = null,
  val msg: String? = null,
) : com.elroren.api.BamJsonSerializable {
  override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
    "data" to com.elroren.api.bamValueOrNull(data),
    "code" to com.elroren.api.bamValueOrNull(code),
    "msg" to com.elroren.api.bamValueOrNull(msg),
  )

  companion object {
    // code is read with readDouble, so an integer status such as 0 is held as 0.0. data is parsed
    // by readObject with ProjectProjectHost.fromJson.
    fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): ProjectGetVibeProjectHostRPCResponse? = json?.let {
      return ProjectGetVibeProjectHostRPCResponse(
        data = com.elroren.api.readObject(json.fields["data"], ProjectProjectHost::fromJson),
        code = com.elroren.api.readDouble(json.fields["code"]),
        msg = com.elroren.api.readString(json.fields["msg"]),
      )
    }
  }
}
