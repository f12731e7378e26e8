/*
 * Carries the outcome of deleting one path in a batch and maps it to and from a Bam JSON object.
 * It is the element type of FileDriveDeleteResponse.results.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * 单个路径的删除结果
 */
data class FileDriveDeleteResult(
    /**
     * 文件完整路径
     */
    val path: String? = null,
    /**
     * 是否删除成功
     */
    val success: Boolean? = null,
    /**
     * 删除失败时的错误描述
     */
    val errorMsg: String? = null,
) : BamJsonSerializable {
    /**
     * The Kotlin property errorMsg is written under the key error_msg, and fromJson reads that
     * same key. If either key string changes, the other must change with it, or a round trip loses
     * the error text.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "path" to bamValueOrNull(path),
            "success" to bamValueOrNull(success),
            "error_msg" to bamValueOrNull(errorMsg)
        )
    
    companion object {
        /**
         * 从 JSON 对象解析（如果 json 为 null 返回 null）
         */
        fun fromJson(json: BamValue.ObjectValue?): FileDriveDeleteResult? {
            if (json == null) return null
            return FileDriveDeleteResult(
                path = readString(json.fields["path"]),
                success = readBoolean(json.fields["success"]),
                errorMsg = readString(json.fields["error_msg"])
            )
        }
    }
}
