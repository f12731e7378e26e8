/*
 * Carries a list of image strings for a request body, turning it into a JSON object under the key
 * "images" and rebuilding it from one.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class UploadBase64ImagesApiV1PptAgentImagePptUploadBase64ImagesPostRequest(
    val images: List<String>? = null,
) : BamJsonSerializable {
    /**
     * The key is written even when images is null, and bamValueOrNull decides how a null list
     * appears in the JSON.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("images" to bamValueOrNull(images))

    companion object {
        // Returns null for a null object, so callers must handle a missing body; otherwise each
        // element of the images field is read with readString.
        fun fromJson(json: BamValue.ObjectValue?): UploadBase64ImagesApiV1PptAgentImagePptUploadBase64ImagesPostRequest? {
            if (json == null) { return null }
            return UploadBase64ImagesApiV1PptAgentImagePptUploadBase64ImagesPostRequest(
                images = json.fields["images"].readList { it.readString() },
            )
        }
    }
}
