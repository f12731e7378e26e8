/*
 * Carries a request to select a model for a given claw_id and capability type, and converts it to
 * and from a BamValue object under matching snake_case keys.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * clawId is kept as a String, but it is read with readInt64 and written with bamInt64NumberOrNull,
 * not with the plain string helpers used for capabilityType and modelName.
 */
data class ResourceSelectMultimodalModelRequest(
    val clawId: String? = null,
    val capabilityType: String? = null,
    val modelName: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceSelectMultimodalModelRequest? {
            // A null object yields a null request instead of one with every field empty.
            if (json == null) return null
            return ResourceSelectMultimodalModelRequest(
                clawId = readInt64(json.fields["claw_id"]),
                capabilityType = readString(json.fields["capability_type"]),
                modelName = readString(json.fields["model_name"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "claw_id" to bamInt64NumberOrNull(clawId),
            "capability_type" to bamValueOrNull(capabilityType),
            "model_name" to bamValueOrNull(modelName)
        )
    }
}
