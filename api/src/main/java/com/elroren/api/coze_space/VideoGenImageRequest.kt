/*
 * Holds the parameters of an image-generation request as nullable fields and converts them to and
 * from the BamValue object form used across the api package. toJson writes each property under a
 * snake_case key, and the companion fromJson reads back exactly the same keys. The two key lists
 * must stay identical, or a field will not survive a round trip.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class VideoGenImageRequest(
    val taskId: String? = null,
    val projectId: String? = null,
    val prompt: String? = null,
    val count: Double? = null,
    val videoProjectUri: String? = null,
    val imageUrl: String? = null,
    val baseImageUrls: List<String>? = null,
    val skipSaveMaterial: Boolean? = null,
    val cozeClawSessionId: String? = null,
    val cozeClawConversionId: String? = null,
) : BamJsonSerializable {
    /**
     * Each entry goes through bamValueOrNull, so an unset property is passed to that helper as
     * null rather than being skipped here. count is a Double, so a whole number such as 2 is held
     * as 2.0.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        ("task_id" to bamValueOrNull(taskId)),
        ("project_id" to bamValueOrNull(projectId)),
        ("prompt" to bamValueOrNull(prompt)),
        ("count" to bamValueOrNull(count)),
        ("video_project_uri" to bamValueOrNull(videoProjectUri)),
        ("image_url" to bamValueOrNull(imageUrl)),
        ("base_image_urls" to bamValueOrNull(baseImageUrls)),
        ("skip_save_material" to bamValueOrNull(skipSaveMaterial)),
        ("coze_claw_session_id" to bamValueOrNull(cozeClawSessionId)),
        ("coze_claw_conversion_id" to bamValueOrNull(cozeClawConversionId)),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoGenImageRequest? {
            // Only a null object yields a null request. Any non-null object, even one with none of
            // the keys below, produces an instance whose fields come from the read helpers.
            if (json == null) return null
            return VideoGenImageRequest(
                taskId = readString(json.fields["task_id"]),
                projectId = readString(json.fields["project_id"]),
                prompt = readString(json.fields["prompt"]),
                count = readDouble(json.fields["count"]),
                videoProjectUri = readString(json.fields["video_project_uri"]),
                imageUrl = readString(json.fields["image_url"]),
                baseImageUrls = readList(json.fields["base_image_urls"]) { item -> readString(item) },
                skipSaveMaterial = readBoolean(json.fields["skip_save_material"]),
                cozeClawSessionId = readString(json.fields["coze_claw_session_id"]),
                cozeClawConversionId = readString(json.fields["coze_claw_conversion_id"]),
            )
        }
    }
}
