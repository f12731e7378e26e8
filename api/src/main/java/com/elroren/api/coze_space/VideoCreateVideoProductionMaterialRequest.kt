/*
 * Models the request that attaches a material to a video production and converts it to and from a
 * BamValue JSON object. toJson writes each property under a snake_case key, and the companion
 * fromJson reads the same keys back, so a round trip keeps every field only while the two key
 * lists stay in step. The nested base info and details are handed to their own types' fromJson
 * through readObject.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoCreateVideoProductionMaterialRequest(
    val productionId: String? = null,
    val baseInfo: VideoSchemaVideoMaterialBaseInfo? = null,
    val details: VideoSchemaMaterialDetails? = null,
    val assetId: String? = null,
    val sessionId: String? = null,
    val conversationId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // These key names must match the ones read in fromJson; renaming a key on one side alone
        // breaks round trips.
        return bamObject(
            "production_id" to bamValueOrNull(productionId),
            "base_info" to bamValueOrNull(baseInfo),
            "details" to bamValueOrNull(details),
            "asset_id" to bamValueOrNull(assetId),
            "session_id" to bamValueOrNull(sessionId),
            "conversation_id" to bamValueOrNull(conversationId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoCreateVideoProductionMaterialRequest? {
            // A null object gives a null request rather than a request with every field unset.
            if (json == null) return null
            return VideoCreateVideoProductionMaterialRequest(
                productionId = readString(json.fields["production_id"]),
                baseInfo = readObject(
                    json.fields["base_info"]
                ) { VideoSchemaVideoMaterialBaseInfo.fromJson(it) },
                details = readObject(
                    json.fields["details"]
                ) { VideoSchemaMaterialDetails.fromJson(it) },
                assetId = readString(json.fields["asset_id"]),
                sessionId = readString(json.fields["session_id"]),
                conversationId = readString(json.fields["conversation_id"])
            )
        }
    }
}
