/*
 * Request body naming a video production and the pin or unpin operation to apply to it. It follows
 * the same key and enum handling as the asset request, with production_id in place of asset_id.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoOperateVideoProductionRequest(
    val productionId: String? = null,
    val operateType: VideoOperateType? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "production_id" to productionId.bamValueOrNull(),
        "operate_type" to operateType.bamValueOrNull(),
    )

    companion object {
        // Returns null only when the object is null; an unrecognised operate_type leaves
        // operateType null instead of rejecting the request.
        fun fromJson(json: BamValue.ObjectValue?): VideoOperateVideoProductionRequest? = json?.let {
            VideoOperateVideoProductionRequest(
                productionId = readString(json.fields["production_id"]),
                operateType = VideoOperateType.fromJson(json.fields["operate_type"]),
            )
        }
    }
}
