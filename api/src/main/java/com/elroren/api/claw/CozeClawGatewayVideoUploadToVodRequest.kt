/*
 * Carries a request to upload a video, given by its URL, into VOD, and maps each nullable property
 * to a snake_case JSON key and back. toJson and the companion fromJson use the same four keys, so
 * what one writes the other can read. resType is not read as a plain string but handed to its own
 * type's fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayVideoUploadToVodRequest(
    /**
     * 视频文件的URL地址
     */
    val fileUrl: String? = null,
    val projectId: String? = null,
    val resType: CozeClawGatewayVideoVideoResType? = null,
    /**
     * 视频文件的名称
     */
    val fileName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_url" to bamValueOrNull(fileUrl),
        "project_id" to bamValueOrNull(projectId),
        "res_type" to bamValueOrNull(resType),
        "file_name" to bamValueOrNull(fileName)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoUploadToVodRequest? {
            // A null object gives a null request rather than one with every field empty.
            json ?: return null
            return CozeClawGatewayVideoUploadToVodRequest(
                fileUrl = json.fields["file_url"].readString(),
                projectId = json.fields["project_id"].readString(),
                resType = CozeClawGatewayVideoVideoResType.fromJson(json.fields["res_type"]),
                fileName = json.fields["file_name"].readString(),
            )
        }
    }
}
