/*
 * Describes the limits an image generation model accepts: how many images, prompt length,
 * reference images, available sizes, output formats and supported operations. Nested constraint
 * objects and size options are decoded by their own fromJson methods, while the format and
 * operation lists hold plain strings. toJson and fromJson use the same snake_case keys for every
 * field.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every field is nullable with a null default, so an instance can be built with only the
 * constraints a model declares.
 */
data class ResourceImageGenerationConstraints(
    val count: ResourceIntegerRangeConstraint? = null,
    val maxPromptLength: Double? = null,
    val referenceImages: ResourceImageReferenceConstraint? = null,
    val sizes: List<ResourceImageSizeOption>? = null,
    val outputFormats: List<String>? = null,
    val supportedOperations: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "count" to bamValueOrNull(count),
            "max_prompt_length" to bamValueOrNull(maxPromptLength),
            "reference_images" to bamValueOrNull(referenceImages),
            "sizes" to bamValueOrNull(sizes),
            "output_formats" to bamValueOrNull(outputFormats),
            "supported_operations" to bamValueOrNull(supportedOperations),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceImageGenerationConstraints? {
            if (json == null) {
                return null
            }
            return ResourceImageGenerationConstraints(
                count = readObject(json.fields["count"]) { ResourceIntegerRangeConstraint.fromJson(it) },
                maxPromptLength = readDouble(json.fields["max_prompt_length"]),
                referenceImages = readObject(json.fields["reference_images"]) { ResourceImageReferenceConstraint.fromJson(it) },
                sizes = readList(json.fields["sizes"]) { value -> readObject(value) { ResourceImageSizeOption.fromJson(it) } },
                outputFormats = readList(json.fields["output_formats"]) { value -> readString(value) },
                supportedOperations = readList(json.fields["supported_operations"]) { value -> readString(value) },
            )
        }
    }
}
