/*
 * Converts a video-asset clone request (file URL, resource type, file name) between this data
 * class and a BAM object; toJson and fromJson use the same three snake_case keys, so renaming a
 * key on only one side breaks round trips.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class CozeClawGatewayVideoCloneToVideoAssetRequest(
  public val fileUrl: String? = null,
  public val resType: CozeClawGatewayVideoVideoResType? = null,
  public val fileName: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "file_url" to bamValueOrNull(fileUrl),
    "res_type" to bamValueOrNull(resType),
    "file_name" to bamValueOrNull(fileName),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoCloneToVideoAssetRequest? {
      if (json == null) return null
      return CozeClawGatewayVideoCloneToVideoAssetRequest(
        fileUrl = readString(json.fields["file_url"]),
        resType = CozeClawGatewayVideoVideoResType.fromJson(json.fields["res_type"]),
        fileName = readString(json.fields["file_name"]),
      )
    }
  }
}
