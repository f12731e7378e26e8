/*
 * Lists the limits a resource sets on image generation: a count range, a maximum prompt length,
 * reference-image rules, allowed sizes, output formats and supported operations. Nested constraint
 * objects and list items are parsed by their own types' fromJson. This class only maps its keys
 * and composes those readers.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceImageGenerationConstraints(
    val count: ResourceIntegerRangeConstraint? = null,
    val maxPromptLength: Double? = null,
    val referenceImages: ResourceImageReferenceConstraint? = null,
    val sizes: List<ResourceImageSizeOption>? = null,
    val outputFormats: List<String>? = null,
    val supportedOperations: List<String>? = null,
) : BamJsonSerializable {
    /**
     * The keys here match the ones fromJson reads. Lists and nested objects go through
     * bamValueOrNull in the same way as the scalar fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "count" to bamValueOrNull(count),
        "max_prompt_length" to bamValueOrNull(maxPromptLength),
        "reference_images" to bamValueOrNull(referenceImages),
        "sizes" to bamValueOrNull(sizes),
        "output_formats" to bamValueOrNull(outputFormats),
        "supported_operations" to bamValueOrNull(supportedOperations),
    )

    companion object {
        // A null input object yields null. For sizes, readList passes each element to readObject,
        // which hands it to ResourceImageSizeOption.fromJson. outputFormats and
        // supportedOperations read each element as a plain string. count and referenceImages are
        // single objects parsed by ResourceIntegerRangeConstraint and
        // ResourceImageReferenceConstraint.
        fun fromJson(json: BamValue.ObjectValue?): ResourceImageGenerationConstraints? = json?.let {
            ResourceImageGenerationConstraints(
                count = it.fields["count"].readObject { value -> ResourceIntegerRangeConstraint.fromJson(value) },
                maxPromptLength = it.fields["max_prompt_length"].readDouble(),
                referenceImages = it.fields["reference_images"].readObject { value -> ResourceImageReferenceConstraint.fromJson(value) },
                sizes = it.fields["sizes"].readList { value -> value.readObject { item -> ResourceImageSizeOption.fromJson(item) } },
                outputFormats = it.fields["output_formats"].readList { value -> value.readString() },
                supportedOperations = it.fields["supported_operations"].readList { value -> value.readString() },
            )
        }
    }
}
