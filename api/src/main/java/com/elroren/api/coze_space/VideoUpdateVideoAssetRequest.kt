/*
 * Carries the asset id plus nested base info and details for updating a video asset, converting
 * them to and from a BamValue object. toJson hands the nested objects to bamValueOrNull, and
 * fromJson rebuilds them through readObject, which passes each nested object to that type's own
 * fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 请求参数
 *
 */
data class VideoUpdateVideoAssetRequest(
    /**
     * 视频素材 id
     *
     */
    val assetId: String? = null,

    val baseInfo: VideoSchemaVideoMaterialBaseInfo? = null,

    val details: VideoSchemaMaterialDetails? = null,

    ) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "asset_id" to bamValueOrNull(assetId),

        "base_info" to bamValueOrNull(baseInfo),

        "details" to bamValueOrNull(details),

        )
  }

  companion object {
    fun fromJson(value: BamValue.ObjectValue?): VideoUpdateVideoAssetRequest? {
      if (value == null) {
        return null
      }
      return VideoUpdateVideoAssetRequest(
          assetId = readString(value.fields["asset_id"]),

          baseInfo = readObject(value.fields["base_info"]) {
            VideoSchemaVideoMaterialBaseInfo.fromJson(it)
          },

          details = readObject(value.fields["details"]) {
            VideoSchemaMaterialDetails.fromJson(it)
          },

          )
    }
  }
}
