package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 查询视频任务产物请求体
 *
 *  @property projectId 项目 ID。
 *    前往项目详情页 URL 中获取项目 ID。
 *
 *  @property clawId Claw ID。
 *
 *  @property fileType 文件类型，可不填。
 *    - image: 图片
 *    - audio: 音频
 *    - video: 视频
 */
data class FileListVideoFileRequest(
    /**
         * 项目 ID。
         * 前往项目详情页 URL 中获取项目 ID。
         */
    val projectId: String? = null,
    /** Claw ID。 */
    val clawId: String? = null,
    /**
         * 文件类型，可不填。
         * - image: 图片
         * - audio: 音频
         * - video: 视频
         */
    val fileType: FileVideoFileType? = null,
) : BamJsonSerializable {
    /**
     * The wire keys are snake_case, unlike the Kotlin names. fromJson reads the same keys, so a
     * value survives a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamValueOrNull(projectId),
    "claw_id" to bamValueOrNull(clawId),
    "file_type" to bamValueOrNull(fileType),
    )
    companion object {
        // file_type is passed to FileVideoFileType.fromJson as a raw value, not through a read
        // helper. It may be left unset.
        fun fromJson(json: BamValue.ObjectValue?): FileListVideoFileRequest? {
            if (json == null) return null
            return FileListVideoFileRequest(
            projectId = readString(json.fields["project_id"]),
            clawId = readString(json.fields["claw_id"]),
            fileType = FileVideoFileType.fromJson(json.fields["file_type"]),
            )
        }
    }
}
