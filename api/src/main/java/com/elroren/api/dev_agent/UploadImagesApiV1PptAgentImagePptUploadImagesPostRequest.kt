/*
 * Models a request carrying two lists of number rows, and maps the Kotlin property names to the
 * snake_case JSON keys image_list and image_list_brackets in both directions.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList

/**
 * Each inner list is one row of doubles; for example, [[1.0, 2.0], [3.0]] has two rows of
 * different lengths, and nothing here checks that rows match in size.
 */
data class UploadImagesApiV1PptAgentImagePptUploadImagesPostRequest(
    val imageList: List<List<Double>>? = null,
    val imageListBrackets: List<List<Double>>? = null,
) : BamJsonSerializable {
    /**
     * These key strings must match the ones read in fromJson, or a round trip through JSON drops
     * the field.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "image_list" to bamValueOrNull(imageList), "image_list_brackets" to bamValueOrNull(imageListBrackets)
        )

    companion object {
        // A null input object returns null; otherwise each key is read as a list of lists, with
        // every leaf value parsed by readDouble.
        fun fromJson(json: BamValue.ObjectValue?): UploadImagesApiV1PptAgentImagePptUploadImagesPostRequest? {
            if (json == null) { return null }
            return UploadImagesApiV1PptAgentImagePptUploadImagesPostRequest(
                imageList = json.fields["image_list"].readList { it.readList { f -> f.readDouble() } },
                imageListBrackets = json.fields["image_list_brackets"].readList { it.readList { f -> f.readDouble() } },
            )
        }
    }
}
