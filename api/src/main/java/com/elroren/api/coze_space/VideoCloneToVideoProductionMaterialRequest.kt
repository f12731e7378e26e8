/*
 * Holds four optional ids (asset, production, session and conversation) as a request body. toJson
 * writes each one under a snake_case key, and fromJson reads those same keys. A renamed key
 * therefore has to change in both places, or that field will no longer be read back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoCloneToVideoProductionMaterialRequest(
    val assetId: String? = null,
    val productionId: String? = null,
    val sessionId: String? = null,
    val conversationId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "asset_id" to bamValueOrNull(this.assetId),
        "production_id" to bamValueOrNull(this.productionId),
        "session_id" to bamValueOrNull(this.sessionId),
        "conversation_id" to bamValueOrNull(this.conversationId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoCloneToVideoProductionMaterialRequest? {
            // Null input returns null; none of the four fields is required for a request to be
            // built.
            if (json == null) return null
            return VideoCloneToVideoProductionMaterialRequest(
                assetId = readString(json.fields["asset_id"]),
                productionId = readString(json.fields["production_id"]),
                sessionId = readString(json.fields["session_id"]),
                conversationId = readString(json.fields["conversation_id"])
            )
        }
    }
}
