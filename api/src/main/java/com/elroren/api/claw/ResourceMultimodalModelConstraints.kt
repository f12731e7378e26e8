/*
 * Groups a multimodal model's optional image-generation and video-generation constraints and maps
 * them to and from a BamValue object under the image_generation and video_generation keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ResourceMultimodalModelConstraints(
    val imageGeneration: ResourceImageGenerationConstraints? = null,
    val videoGeneration: ResourceVideoGenerationConstraints? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        ("image_generation" to bamValueOrNull(imageGeneration)),
        ("video_generation" to bamValueOrNull(videoGeneration)),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceMultimodalModelConstraints? {
            // A null object gives null; otherwise each nested object is unwrapped by readObject
            // and passed to the matching constraints type's fromJson.
            if (json == null) return null
            return ResourceMultimodalModelConstraints(
                imageGeneration = readObject(json.fields["image_generation"]) { ResourceImageGenerationConstraints.fromJson(it) },
                videoGeneration = readObject(json.fields["video_generation"]) { ResourceVideoGenerationConstraints.fromJson(it) },
            )
        }
    }
}
