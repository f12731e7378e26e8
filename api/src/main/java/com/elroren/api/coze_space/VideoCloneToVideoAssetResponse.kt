/*
 * Models the reply to a clone-to-asset call: a status code and message, the new asset id, and two
 * nested objects. toJson and fromJson use the same snake_case keys. The nested base_info and
 * details are parsed through readObject, which hands each to its own type's fromJson.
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

data class VideoCloneToVideoAssetResponse(
    val code: String? = null,
    val msg: String? = null,
    val assetId: String? = null,
    val baseInfo: VideoSchemaVideoMaterialBaseInfo? = null,
    val details: VideoSchemaMaterialDetails? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "asset_id" to bamValueOrNull(this.assetId),
        "base_info" to bamValueOrNull(this.baseInfo),
        "details" to bamValueOrNull(this.details)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoCloneToVideoAssetResponse? {
            // A null object returns null before any field is read.
            if (json == null) return null
            return VideoCloneToVideoAssetResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                assetId = readString(json.fields["asset_id"]),
                baseInfo = readObject(json.fields["base_info"]) { VideoSchemaVideoMaterialBaseInfo.fromJson(it) },
                details = readObject(json.fields["details"]) { VideoSchemaMaterialDetails.fromJson(it) }
            )
        }
    }
}
