/*
 * Holds one admin image-rewrite record and converts it to and from the shared BamValue object
 * form. toJson writes each property under a snake_case key, and the companion fromJson reads those
 * same keys back. The two key lists must stay in step, or a round trip will drop fields. The
 * nested files are decoded through CommonFile.fromJson, one item at a time for the lists.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminRewriteImage(
    val id: String? = null,
    val tags: List<String>? = null,
    val testImage: CommonFile? = null,
    val referenceImages: List<CommonFile>? = null,
    val resultImages: List<CommonFile>? = null,
    val referenceResult: String? = null,
    val rewriteResult: String? = null,
) : BamJsonSerializable {
    /**
     * All seven properties are passed through bamValueOrNull, including null ones, so that helper
     * alone decides what a missing value becomes in the output.
     */
    override fun toJson(): BamValue.ObjectValue = com.elroren.api.bamObject(
        "id" to bamValueOrNull(id),
        "tags" to bamValueOrNull(tags),
        "test_image" to bamValueOrNull(testImage),
        "reference_images" to bamValueOrNull(referenceImages),
        "result_images" to bamValueOrNull(resultImages),
        "reference_result" to bamValueOrNull(referenceResult),
        "rewrite_result" to bamValueOrNull(rewriteResult),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminRewriteImage? {
            // A null input gives null; any other object goes straight to the constructor.
            if (json == null) return null
            return AdminRewriteImage(
                id = readString(json.fields["id"]),
                tags = readList(json.fields["tags"]) { readString(it) },
                testImage = readObject(json.fields["test_image"]) { CommonFile.fromJson(it) },
                referenceImages = readList(json.fields["reference_images"]) { value -> readObject(value) { CommonFile.fromJson(it) } },
                resultImages = readList(json.fields["result_images"]) { value -> readObject(value) { CommonFile.fromJson(it) } },
                referenceResult = readString(json.fields["reference_result"]),
                rewriteResult = readString(json.fields["rewrite_result"]),
            )
        }
    }
}
