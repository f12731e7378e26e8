/*
 * Maps a production-material response between its typed Kotlin form and a BamValue object tree.
 * toJson writes each property under a snake_case key, and the companion's fromJson reads the same
 * keys back, handing the nested base_info and details objects to their own types' fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString
import com.elroren.api.readObject

data class VideoCloneToVideoProductionMaterialResponse (
    /**
     * Error code.
     */
    val code: String? = null,
    /**
     * Error message.
     */
    val msg: String? = null,
    val materialId: String? = null,
    val baseInfo: VideoSchemaVideoMaterialBaseInfo? = null,
    val details: VideoSchemaMaterialDetails? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the key fromJson reads. The code value is written with the int64
     * number helper, while the other fields use the plain value helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "material_id" to bamValueOrNull(materialId),
        "base_info" to bamValueOrNull(baseInfo),
        "details" to bamValueOrNull(details),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoCloneToVideoProductionMaterialResponse? {
            // A null object yields a null response, not a response whose fields are all empty.
            if (json == null) return null
            return VideoCloneToVideoProductionMaterialResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                materialId = readString(json.fields["material_id"]),
                baseInfo = readObject(json.fields["base_info"]) { VideoSchemaVideoMaterialBaseInfo.fromJson(it) },
                details = readObject(json.fields["details"]) { VideoSchemaMaterialDetails.fromJson(it) },
            )
        }
    }

}
