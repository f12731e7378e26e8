/*
 * Carries the material id, an update type, and nested base info and details for updating a
 * production material, converting them to and from a BamValue object. The nested objects and the
 * update type are written by bamValueOrNull and rebuilt by their own fromJson methods, each under
 * a snake_case key.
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
data class VideoUpdateVideoProductionMaterialRequest(
    /**
     * 素材 ID
     *
     */
    val materialId: String? = null,

    val materialUpdateType: VideoMaterialUpdateType? = null,

    val baseInfo: VideoSchemaVideoMaterialBaseInfo? = null,

    val details: VideoSchemaMaterialDetails? = null,

    ) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "material_id" to bamValueOrNull(materialId),

        "material_update_type" to bamValueOrNull(materialUpdateType),

        "base_info" to bamValueOrNull(baseInfo),

        "details" to bamValueOrNull(details),

        )
  }

  companion object {
    fun fromJson(value: BamValue.ObjectValue?): VideoUpdateVideoProductionMaterialRequest? {
      if (value == null) {
        return null
      }
      return VideoUpdateVideoProductionMaterialRequest(
          materialId = readString(value.fields["material_id"]),

          materialUpdateType = VideoMaterialUpdateType.fromJson(value.fields["material_update_type"]),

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
