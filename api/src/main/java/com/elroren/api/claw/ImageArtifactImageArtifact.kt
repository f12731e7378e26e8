/*
 * Describes a stored image result: its path, URI, URL and md5 value, together with nested extra
 * file info and a cost estimate. toJson and fromJson mirror each other over six snake_case keys.
 * Parsing of the two nested values is handed to the fromJson of their own types.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ImageArtifactImageArtifact(
    val filePath: String? = null,
    val fileUri: String? = null,
    val fileUrl: String? = null,
    val md5: String? = null,
    val extra: CommonFileFileExtraInfo? = null,
    val costEstimate: ImageArtifactImageCostEstimate? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_path" to bamValueOrNull(filePath),
        "file_uri" to bamValueOrNull(fileUri),
        "file_url" to bamValueOrNull(fileUrl),
        "md5" to bamValueOrNull(md5),
        "extra" to bamValueOrNull(extra),
        "cost_estimate" to bamValueOrNull(costEstimate)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageArtifactImageArtifact? {
            // Only a null outer object returns null here. Missing keys still produce an instance
            // whose fields depend on the readers.
            if (json == null) return null
            // extra and cost_estimate go through readObject with a fromJson lambda, so the nested
            // key rules are set by CommonFileFileExtraInfo and ImageArtifactImageCostEstimate, not
            // by this class.
            return ImageArtifactImageArtifact(
                filePath = readString(json.fields["file_path"]),
                fileUri = readString(json.fields["file_uri"]),
                fileUrl = readString(json.fields["file_url"]),
                md5 = readString(json.fields["md5"]),
                extra = readObject(json.fields["extra"]) { CommonFileFileExtraInfo.fromJson(it) },
                costEstimate = readObject(json.fields["cost_estimate"]) { ImageArtifactImageCostEstimate.fromJson(it) }
            )
        }
    }
}
