/*
 * Carries the result of cloning into a video asset: a status code, a message and the new asset id.
 * It is converted to and from a BAM object with the same keys in toJson and fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class CozeClawGatewayVideoCloneToVideoAssetResponse(
  public val code: String? = null,
  public val msg: String? = null,
  public val assetId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "asset_id" to bamValueOrNull(assetId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoCloneToVideoAssetResponse? {
      if (json == null) return null
      return CozeClawGatewayVideoCloneToVideoAssetResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        assetId = readString(json.fields["asset_id"]),
      )
    }
  }
}
