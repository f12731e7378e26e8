package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 视频文件定位信息，允许 URL、火山侧或工作区路径等多种锚点。
 * Video file locator that can point to URLs, Volc assets, or workspace paths.
 *
 * @property url 在线地址
 * @property filePath 文件路径
 * @property fileUri 文件 URI
 * @property volcVid 火山侧的视频id
 * @property workspacePath 工作目录路径
 */
data class VideoCommonVideoFile(
    val url: String? = null,
    val filePath: String? = null,
    val fileUri: String? = null,
    val volcVid: String? = null,
    val workspacePath: String? = null,
) : BamJsonSerializable {
    /**
     * Each locator is written under its own key, and these keys must match the ones fromJson
     * reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "file_path" to bamValueOrNull(filePath),
        "file_uri" to bamValueOrNull(fileUri),
        "volc_vid" to bamValueOrNull(volcVid),
        "workspace_path" to bamValueOrNull(workspacePath),
    )

    companion object {
        /**
         * Reads one object from a BamValue field map; returns null for null input.
         *
         * @param json JSON object to parse.
         */
        fun fromJson(json: BamValue.ObjectValue?): VideoCommonVideoFile? {
            // Null input gives null rather than a locator with no fields set.
            if (json == null) return null
            // Nothing here checks that any locator is set or that several agree. All five may come
            // back null, so callers must handle a file with no anchor.
            return VideoCommonVideoFile(
                url = readString(json.fields["url"]),
                filePath = readString(json.fields["file_path"]),
                fileUri = readString(json.fields["file_uri"]),
                volcVid = readString(json.fields["volc_vid"]),
                workspacePath = readString(json.fields["workspace_path"]),
            )
        }
    }
}
