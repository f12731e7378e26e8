/*
 * Request body naming an asset and the pin or unpin operation to apply to it. toJson writes the
 * snake_case keys asset_id and operate_type, and fromJson reads the same keys back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoOperateVideoAssetRequest(
    val assetId: String? = null,
    val operateType: VideoOperateType? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "asset_id" to assetId.bamValueOrNull(),
        "operate_type" to operateType.bamValueOrNull(),
    )

    companion object {
        // A null object gives null, and an unrecognised operate_type gives a null operateType
        // rather than failing the whole parse.
        fun fromJson(json: BamValue.ObjectValue?): VideoOperateVideoAssetRequest? = json?.let {
            VideoOperateVideoAssetRequest(
                assetId = readString(json.fields["asset_id"]),
                operateType = VideoOperateType.fromJson(json.fields["operate_type"]),
            )
        }
    }
}
