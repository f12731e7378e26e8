/*
 * Describes a request that turns a cloned asset into project material, carrying the asset id, the
 * project id and device details. toJson and fromJson share the same snake_case keys, and a null
 * input object gives a null request.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CozeClawGatewayVideoCloneToVideoMaterialRequest(
  public val assetId: String? = null,
  public val projectId: String? = null,
  public val deviceInfo: FileSystemDeviceInfo? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "asset_id" to bamValueOrNull(assetId),
    "project_id" to bamValueOrNull(projectId),
    "device_info" to bamValueOrNull(deviceInfo),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoCloneToVideoMaterialRequest? {
      if (json == null) return null
      return CozeClawGatewayVideoCloneToVideoMaterialRequest(
        assetId = readString(json.fields["asset_id"]),
        projectId = readString(json.fields["project_id"]),
        deviceInfo = readObject(json.fields["device_info"], FileSystemDeviceInfo::fromJson),
      )
    }
  }
}
