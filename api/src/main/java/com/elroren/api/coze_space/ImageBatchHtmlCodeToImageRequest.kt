/*
 * Holds a request for the batch HTML code to image call: a task id, a list of HTML code strings,
 * device and screenshot info strings and a zip flag, each mapped to and from a snake_case key of a
 * BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

data class ImageBatchHtmlCodeToImageRequest(
    val taskId: String? = null,
    val htmlCode: List<String>? = null,
    val deviceInfo: String? = null,
    val screenshotInfo: String? = null,
    val zip: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "task_id" to taskId.bamValueOrNull(),
            "html_code" to htmlCode.bamValueOrNull(),
            "device_info" to deviceInfo.bamValueOrNull(),
            "screenshot_info" to screenshotInfo.bamValueOrNull(),
            "zip" to zip.bamValueOrNull()
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageBatchHtmlCodeToImageRequest? = json?.let {
            ImageBatchHtmlCodeToImageRequest(
                taskId = it.fields["task_id"].readString(),
                htmlCode = it.fields["html_code"].readList { value -> value.readString() },
                deviceInfo = it.fields["device_info"].readString(),
                screenshotInfo = it.fields["screenshot_info"].readString(),
                zip = it.fields["zip"].readBoolean()
            )
        }
    }
}
