/*
 * Carries a task id, the URL of the source image, a mask URL and a prompt as a request body, and
 * converts it to and from a BamValue object whose keys are the snake_case forms of the field
 * names.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TextReplaceApiV1PptAgentImagePptTextReplacePostRequest(
    val taskId: String? = null,
    val originalImageUrl: String? = null,
    val maskUrl: String? = null,
    val prompt: String? = null,
) : BamJsonSerializable {
    /**
     * The keys written here must match those read in fromJson, or a round trip through toJson and
     * then fromJson would lose any field whose key differs.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to taskId.bamValueOrNull(),
        "original_image_url" to originalImageUrl.bamValueOrNull(),
        "mask_url" to maskUrl.bamValueOrNull(),
        "prompt" to prompt.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TextReplaceApiV1PptAgentImagePptTextReplacePostRequest? {
            if (json == null) return null
            return TextReplaceApiV1PptAgentImagePptTextReplacePostRequest(
                taskId = readString(json.fields["task_id"]),
                originalImageUrl = readString(json.fields["original_image_url"]),
                maskUrl = readString(json.fields["mask_url"]),
                prompt = readString(json.fields["prompt"]),
            )
        }
    }
}
