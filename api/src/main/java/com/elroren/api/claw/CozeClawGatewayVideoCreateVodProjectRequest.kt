/*
 * Describes a VOD project creation request in which name, project id, ratio, resolution and device
 * info are each optional. toJson writes them under snake_case keys, and fromJson reads the same
 * keys back, parsing device_info with FileSystemDeviceInfo.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CozeClawGatewayVideoCreateVodProjectRequest(
  public val name: String? = null,
  public val projectId: String? = null,
  public val ratio: String? = null,
  public val resolution: String? = null,
  public val deviceInfo: com.elroren.api.claw.FileSystemDeviceInfo? = null
) : com.elroren.api.BamJsonSerializable {
  /**
   * Each key here must stay identical to the one read in fromJson. For example, projectId maps to
   * project_id both ways, or a round trip loses that field.
   */
  public override fun toJson(): com.elroren.api.BamValue.ObjectValue = bamObject(
    "name" to bamValueOrNull(name),
    "project_id" to bamValueOrNull(projectId),
    "ratio" to bamValueOrNull(ratio),
    "resolution" to bamValueOrNull(resolution),
    "device_info" to bamValueOrNull(deviceInfo),
  )

  public companion object {
    public fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): com.elroren.api.claw.CozeClawGatewayVideoCreateVodProjectRequest? {
      if (json == null) return null
      // Arguments are positional, so their order must match the constructor: name, project_id,
      // ratio, resolution, device_info.
      return com.elroren.api.claw.CozeClawGatewayVideoCreateVodProjectRequest(
        readString(json.fields["name"]),
        readString(json.fields["project_id"]),
        readString(json.fields["ratio"]),
        readString(json.fields["resolution"]),
        readObject(json.fields["device_info"]) { com.elroren.api.claw.FileSystemDeviceInfo.fromJson(it) },
      )
    }
  }
}
