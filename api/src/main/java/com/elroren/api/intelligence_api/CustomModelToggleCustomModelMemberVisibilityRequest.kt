/*
 * Holds the body for switching a custom model's member visibility: a model id and a visibility
 * flag. It converts them to and from a BAM object using the snake_case keys model_id and
 * member_visible.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CustomModelToggleCustomModelMemberVisibilityRequest(
    val modelId: String? = null,
    val memberVisible: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Keys here must match the ones fromJson reads, or a value would not come back after a round
     * trip.
     */
    override fun toJson(): ObjectValue =
        bamObject(
            "model_id" to bamValueOrNull(modelId),
            "member_visible" to bamValueOrNull(memberVisible),
        )
    companion object {
        // A null object gives null instead of an empty request; otherwise each property is read
        // from the key written by toJson.
        fun fromJson(json: ObjectValue?): CustomModelToggleCustomModelMemberVisibilityRequest? {
            if (json == null) return null
            return CustomModelToggleCustomModelMemberVisibilityRequest(
                modelId = json.fields["model_id"].readString(),
                memberVisible = json.fields["member_visible"].readBoolean(),
            )
        }
    }
}
