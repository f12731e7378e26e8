/*
 * Request body for turning a batch of HTML URIs into images, with a task id and string fields for
 * device and screenshot settings. toJson and fromJson share the same four snake_case keys.
 * html_uri is the only list, and its elements are read one at a time as strings.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ImageBatchHtmlToImageRequest(
    val taskId: String? = null,
    val htmlUri: List<String>? = null,
    val deviceInfo: String? = null,
    val screenshotInfo: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "html_uri" to bamValueOrNull(htmlUri),
        "device_info" to bamValueOrNull(deviceInfo),
        "screenshot_info" to bamValueOrNull(screenshotInfo)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageBatchHtmlToImageRequest? {
            // A null object gives a null request, not an empty one. A key missing from fields
            // hands null to its reader.
            if (json == null) return null
            return ImageBatchHtmlToImageRequest(
                taskId = readString(json.fields["task_id"]),
                htmlUri = readList(json.fields["html_uri"]) { readString(it) },
                deviceInfo = readString(json.fields["device_info"]),
                screenshotInfo = readString(json.fields["screenshot_info"])
            )
        }
    }
}
