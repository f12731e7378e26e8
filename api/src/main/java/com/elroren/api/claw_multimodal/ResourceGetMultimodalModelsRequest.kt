/*
 * Carries the single claw_id parameter of the multimodal model listing request to and from a
 * BamValue object.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ResourceGetMultimodalModelsRequest(
    val clawId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // clawId is a String in Kotlin but is written with the int64 number helper, and fromJson
        // reads it back with readInt64 under the same claw_id key.
        return bamObject(
            "claw_id" to bamInt64NumberOrNull(clawId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetMultimodalModelsRequest? {
            if (json == null) {
                return null
            }
            return ResourceGetMultimodalModelsRequest(
                clawId = readInt64(json.fields["claw_id"]),
            )
        }
    }
}
