/*
 * Models the reply to a material detail lookup: a status code and message alongside the material's
 * ids, nested base info and details, and session and conversation ids. toJson and the companion
 * fromJson use the same nine snake_case keys, so both must change together. Unlike the material
 * record, it carries code and msg and has no create or update times.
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

data class VideoVideoProductionMaterialDetailResponse(
    val code: String? = null,
    val msg: String? = null,
    val materialId: String? = null,
    val productionId: String? = null,
    val assetId: String? = null,
    val baseInfo: VideoSchemaVideoMaterialBaseInfo? = null,
    val details: VideoSchemaMaterialDetails? = null,
    val sessionId: String? = null,
    val conversationId: String? = null
) : BamJsonSerializable {

    /**
     * code is held as a String but is written through bamInt64NumberOrNull, unlike every other
     * field here, which goes through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "material_id" to bamValueOrNull(materialId),
        "production_id" to bamValueOrNull(productionId),
        "asset_id" to bamValueOrNull(assetId),
        "base_info" to bamValueOrNull(baseInfo),
        "details" to bamValueOrNull(details),
        "session_id" to bamValueOrNull(sessionId),
        "conversation_id" to bamValueOrNull(conversationId)
    )

    companion object {
        // The code field is read back with readInt64 to match the int64 helper used in toJson,
        // while every other scalar here goes through readString.
        fun fromJson(json: BamValue.ObjectValue?): VideoVideoProductionMaterialDetailResponse? = json?.let { source ->
            VideoVideoProductionMaterialDetailResponse(
                code = readInt64(source.fields["code"]),
                msg = readString(source.fields["msg"]),
                materialId = readString(source.fields["material_id"]),
                productionId = readString(source.fields["production_id"]),
                assetId = readString(source.fields["asset_id"]),
                baseInfo = readObject(source.fields["base_info"]) { VideoSchemaVideoMaterialBaseInfo.fromJson(it) },
                details = readObject(source.fields["details"]) { VideoSchemaMaterialDetails.fromJson(it) },
                sessionId = readString(source.fields["session_id"]),
                conversationId = readString(source.fields["conversation_id"])
            )
        }
    }
}
