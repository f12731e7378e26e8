/*
 * Carries an image-generation request between this data class and a BamValue object. toJson writes
 * seven optional properties under snake_case keys, and fromJson reads the same keys back, so
 * renaming a key on only one side breaks the round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class ImageArtifactGenerateImageOperationPayload(
    val prompt: String? = null,
    val referenceUrls: List<String>? = null,
    val count: Double? = null,
    val size: String? = null,
    val ratio: String? = null,
    val filePath: String? = null,
    val model: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "prompt" to bamValueOrNull(prompt),
        "reference_urls" to bamValueOrNull(referenceUrls),
        "count" to bamValueOrNull(count),
        "size" to bamValueOrNull(size),
        "ratio" to bamValueOrNull(ratio),
        "file_path" to bamValueOrNull(filePath),
        "model" to bamValueOrNull(model)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageArtifactGenerateImageOperationPayload? {
            if (json == null) return null
            // reference_urls is the only field here read through readList, where each element is
            // passed to readString. Every other field is read with a single scalar reader.
            return ImageArtifactGenerateImageOperationPayload(
                prompt = readString(json.fields["prompt"]),
                referenceUrls = readList(json.fields["reference_urls"]) { readString(it) },
                count = readDouble(json.fields["count"]),
                size = readString(json.fields["size"]),
                ratio = readString(json.fields["ratio"]),
                filePath = readString(json.fields["file_path"]),
                model = readString(json.fields["model"])
            )
        }
    }
}
