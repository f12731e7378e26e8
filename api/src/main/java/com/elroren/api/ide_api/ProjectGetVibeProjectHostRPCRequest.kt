/*
 * Wraps the host string sent when requesting a vibe project's host, and writes and reads it under
 * the host key.
 */
package com.elroren.api.ide_api

// ProjectGetVibeProjectHostRPCRequest corresponds to the data structure in the IDE API.
data class ProjectGetVibeProjectHostRPCRequest(
  val host: String? = null,
) : com.elroren.api.BamJsonSerializable {
  override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
    "host" to com.elroren.api.bamValueOrNull(host),
  )

  companion object {
    // A null object yields null. Otherwise host comes from readString on the host field.
    fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): ProjectGetVibeProjectHostRPCRequest? = json?.let {
      return ProjectGetVibeProjectHostRPCRequest(
        host = com.elroren.api.readString(json.fields["host"]),
      )
    }
  }
}
