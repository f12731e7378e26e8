/*
 * Carries one failure record for an image artifact request: which item failed, at which stage,
 * with a code and message. toJson writes each property under its snake_case key, and fromJson
 * rebuilds the record from those same keys, passing the stage to the stage enum's fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ImageArtifactImageArtifactFailure(
    val itemIndex: Double? = null,
    val stage: ImageArtifactImageArtifactFailureStage? = null,
    val failureCode: String? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "item_index" to itemIndex.bamValueOrNull(),
        "stage" to stage.bamValueOrNull(),
        "failure_code" to failureCode.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )
    public companion object {
        // Only a null object yields null here; any object, even an empty one, produces an
        // instance.
        public fun fromJson(json: ObjectValue?): ImageArtifactImageArtifactFailure? = when (json) {
            null -> null
            else -> ImageArtifactImageArtifactFailure(
                itemIndex = readDouble(json.fields["item_index"]),
                stage = ImageArtifactImageArtifactFailureStage.fromJson(json.fields["stage"]),
                failureCode = readString(json.fields["failure_code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
