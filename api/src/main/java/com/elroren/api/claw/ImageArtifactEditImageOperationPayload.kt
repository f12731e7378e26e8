/*
 * Converts an image-edit request between this data class and a BamValue object. toJson writes each
 * of the four optional properties under a snake_case key, and fromJson reads the same keys back,
 * so both sides must use matching key strings.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ImageArtifactEditImageOperationPayload(
    val sourceUrl: String? = null,
    val editReferenceUrl: String? = null,
    val prompt: String? = null,
    val filePath: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "source_url" to bamValueOrNull(sourceUrl),
        "edit_reference_url" to bamValueOrNull(editReferenceUrl),
        "prompt" to bamValueOrNull(prompt),
        "file_path" to bamValueOrNull(filePath)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageArtifactEditImageOperationPayload? {
            // A null input gives a null payload. An object that is present but empty still yields
            // an instance, with each property set by what readString returns for an absent key.
            if (json == null) return null
            return ImageArtifactEditImageOperationPayload(
                sourceUrl = readString(json.fields["source_url"]),
                editReferenceUrl = readString(json.fields["edit_reference_url"]),
                prompt = readString(json.fields["prompt"]),
                filePath = readString(json.fields["file_path"])
            )
        }
    }
}
