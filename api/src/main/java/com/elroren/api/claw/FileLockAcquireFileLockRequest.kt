/*
 * Request body for taking a lock on one file, named by its path within the project and by the
 * project ID. toJson writes these as file_path and project_id, and fromJson reads those same keys
 * back as strings.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 获取文件锁请求体
 *
 *  @property filePath 文件相对于项目的路径
 *
 *  @property projectId 项目 ID。前往项目详情页 URL 中获取项目 ID。
 */
data class FileLockAcquireFileLockRequest(
    /** 文件相对于项目的路径 */
    val filePath: String? = null,
    /**
         * 项目 ID。
         * 前往项目详情页 URL 中获取项目 ID。
         */
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
    "file_path" to bamValueOrNull(filePath),
    "project_id" to bamValueOrNull(projectId),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileLockAcquireFileLockRequest? {
            // A null input returns null, so callers can tell a missing body from one whose fields
            // are unset.
            if (json == null) return null
            return FileLockAcquireFileLockRequest(
            filePath = readString(json.fields["file_path"]),
            projectId = readString(json.fields["project_id"]),
            )
        }
    }
}
