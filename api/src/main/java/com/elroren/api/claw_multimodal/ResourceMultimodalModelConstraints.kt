/*
 * Groups a model's optional image and video generation constraints, writing each under its own key
 * and rebuilding each through the nested type's fromJson.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class ResourceMultimodalModelConstraints(
    val imageGeneration: ResourceImageGenerationConstraints? = null,
    val videoGeneration: ResourceVideoGenerationConstraints? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "image_generation" to bamValueOrNull(imageGeneration),
        "video_generation" to bamValueOrNull(videoGeneration),
    )

    public companion object {
        // A null object gives null; each field value goes through readObject, whose lambda hands
        // it to the matching nested fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): ResourceMultimodalModelConstraints? = if (json == null) null else ResourceMultimodalModelConstraints(
            readObject(json.fields["image_generation"]) { value ->
                ResourceImageGenerationConstraints.fromJson(value)
            },
            readObject(json.fields["video_generation"]) { value ->
                ResourceVideoGenerationConstraints.fromJson(value)
            },
        )
    }
}
