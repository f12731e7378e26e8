/*
 * Converts the response for one video asset's detail to and from a BamValue object tree. toJson
 * writes each property under a snake_case key. fromJson reads those same keys back and hands
 * base_info and details to the nested types' own fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVideoAssetDetailResponse(
    val code: String? = null, // int64
    val msg: String? = null,
    val assetId: String? = null,
    val baseInfo: VideoSchemaVideoMaterialBaseInfo? = null,
    val details: VideoSchemaMaterialDetails? = null,
) : BamJsonSerializable{
    /**
     * code is written with bamInt64NumberOrNull, not bamValueOrNull, so this String is emitted
     * through the int64 helper while msg and asset_id use the generic one.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "asset_id" to assetId.bamValueOrNull(),
        "base_info" to baseInfo.bamValueOrNull(),
        "details" to details.bamValueOrNull(),
    )

    companion object {
        // A null json gives a null result, not a response whose properties are all null.
        fun fromJson(json: BamValue.ObjectValue?): VideoVideoAssetDetailResponse? =
            json?.let {
            VideoVideoAssetDetailResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                assetId = readString(it.fields["asset_id"]),
                baseInfo = readObject(it.fields["base_info"]) { obj -> VideoSchemaVideoMaterialBaseInfo.fromJson(obj) },
                details = readObject(it.fields["details"]) { obj -> VideoSchemaMaterialDetails.fromJson(obj) },
            )
        }
    }
}
