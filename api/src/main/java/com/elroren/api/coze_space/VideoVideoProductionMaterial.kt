/*
 * Models one video production material as an immutable record and converts it to and from the Bam
 * JSON object model. toJson writes each property under a snake_case key, and the companion
 * fromJson reads the same nine keys back, so a key renamed in one direction must be renamed in the
 * other to keep round trips intact. The two nested objects, base info and details, are parsed by
 * their own types' fromJson through readObject.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so callers can build partial records with named
 * arguments.
 */
data class VideoVideoProductionMaterial(
    val materialId: String? = null,
    val productionId: String? = null,
    val assetId: String? = null,
    val baseInfo: VideoSchemaVideoMaterialBaseInfo? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val details: VideoSchemaMaterialDetails? = null,
    val sessionId: String? = null,
    val conversationId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "material_id" to bamValueOrNull(materialId),
        "production_id" to bamValueOrNull(productionId),
        "asset_id" to bamValueOrNull(assetId),
        "base_info" to bamValueOrNull(baseInfo),
        "create_time" to bamValueOrNull(createTime),
        "update_time" to bamValueOrNull(updateTime),
        "details" to bamValueOrNull(details),
        "session_id" to bamValueOrNull(sessionId),
        "conversation_id" to bamValueOrNull(conversationId)
    )

    companion object {
        // A null input object yields null rather than an empty record; otherwise each field is
        // looked up by its key in source.fields.
        fun fromJson(json: BamValue.ObjectValue?): VideoVideoProductionMaterial? = json?.let { source ->
            VideoVideoProductionMaterial(
                materialId = readString(source.fields["material_id"]),
                productionId = readString(source.fields["production_id"]),
                assetId = readString(source.fields["asset_id"]),
                baseInfo = readObject(source.fields["base_info"]) { VideoSchemaVideoMaterialBaseInfo.fromJson(it) },
                createTime = readString(source.fields["create_time"]),
                updateTime = readString(source.fields["update_time"]),
                details = readObject(source.fields["details"]) { VideoSchemaMaterialDetails.fromJson(it) },
                sessionId = readString(source.fields["session_id"]),
                conversationId = readString(source.fields["conversation_id"])
            )
        }
    }
}
