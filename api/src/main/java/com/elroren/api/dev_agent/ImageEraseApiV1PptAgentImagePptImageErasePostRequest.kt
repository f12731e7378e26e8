/*
 * Converts a payload of three optional strings between the data class and JSON object form. toJson
 * writes the snake_case keys task_id, original_image_url and mask_url through bamValueOrNull, and
 * fromJson reads the same keys back with readString, so the key names in both methods must stay in
 * step.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ImageEraseApiV1PptAgentImagePptImageErasePostRequest(val taskId: String? = null, val originalImageUrl: String? = null, val maskUrl: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("task_id" to bamValueOrNull(taskId),
            "original_image_url" to bamValueOrNull(originalImageUrl),
            "mask_url" to bamValueOrNull(maskUrl))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageEraseApiV1PptAgentImagePptImageErasePostRequest? {
            if (json == null) {
                return null
            }
            // The reads are positional and follow the constructor order taskId, originalImageUrl,
            // maskUrl, so reordering the parameters without reordering these reads would swap
            // values.
            return ImageEraseApiV1PptAgentImagePptImageErasePostRequest(
                json.fields["task_id"].readString(),
                json.fields["original_image_url"].readString(),
                json.fields["mask_url"].readString(),
            )
        }
    }
}
