/*
 * Converts a video asset to and from a Bam JSON object whose keys are asset_id, base_info,
 * create_time, update_time and details. The two nested objects are built and read through their
 * own types' toJson and fromJson, so a round trip runs through three classes.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class VideoVideoAsset(
    val assetId: String? = null,
    val baseInfo: VideoSchemaVideoMaterialBaseInfo? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val details: VideoSchemaMaterialDetails? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "asset_id" to bamValueOrNull(assetId),
            "base_info" to bamValueOrNull(baseInfo),
            "create_time" to bamValueOrNull(createTime),
            "update_time" to bamValueOrNull(updateTime),
            "details" to bamValueOrNull(details),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): VideoVideoAsset? =
            json?.let {
                VideoVideoAsset(
                    assetId = readString(it.fields["asset_id"]),
                    baseInfo = readObject(it.fields["base_info"]) { value -> VideoSchemaVideoMaterialBaseInfo.fromJson(value) },
                    createTime = readString(it.fields["create_time"]),
                    updateTime = readString(it.fields["update_time"]),
                    details = readObject(it.fields["details"]) { value -> VideoSchemaMaterialDetails.fromJson(value) },
                )
}
    }
}
