/*
 * Carries the details linked to one stored file, such as its md5 and scope path hash, URIs,
 * project and user ids, paths and media extras, and converts them to and from a BamValue object
 * with snake_case keys. Plain text fields go through readString, and category and source go
 * through their enums' fromJson. extra_struct goes through readObject into
 * CommonFileExtraStruct.fromJson, so nested data is decoded by the type that owns it. toJson and
 * fromJson must list the same twelve keys, or a field will not survive a round trip.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 文件关联多模态资源信息
 */
data class CommonFileFileExtraInfo(
    /**
     * 文件md5
     */
    val md5: String? = null,
    /**
     * 文件uri
     */
    val fileUri: String? = null,
    /**
     * 项目id
     */
    val projectId: String? = null,
    /**
     * 用户id
     */
    val userId: String? = null,
    /**
     * 文件类别
     */
    val category: CommonFileFileCategory? = null,
    /**
     * 文件来源
     */
    val source: CommonFileSource? = null,
    /**
     * 封面uri
     */
    val coverUri: String? = null,
    /**
     * 封面url
     */
    val coverUrl: String? = null,
    /**
     * 多模态扩展信息
     */
    val extraStruct: CommonFileExtraStruct? = null,
    /**
     * 文件路径
     */
    val filePath: String? = null,
    /**
     * scope和路径hash后的结果
     */
    val scopePathHash: String? = null,
    /**
     * 工作区路径
     */
    val workspacePath: String? = null,
) : BamJsonSerializable {
    /**
     * Each of the twelve properties is written under its key through bamValueOrNull, including the
     * enums and the nested extraStruct.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "md5" to bamValueOrNull(md5),
        "file_uri" to bamValueOrNull(fileUri),
        "project_id" to bamValueOrNull(projectId),
        "user_id" to bamValueOrNull(userId),
        "category" to bamValueOrNull(category),
        "source" to bamValueOrNull(source),
        "cover_uri" to bamValueOrNull(coverUri),
        "cover_url" to bamValueOrNull(coverUrl),
        "extra_struct" to bamValueOrNull(extraStruct),
        "file_path" to bamValueOrNull(filePath),
        "scope_path_hash" to bamValueOrNull(scopePathHash),
        "workspace_path" to bamValueOrNull(workspacePath),
    )

    companion object {
        // Returns null when no object is given, and otherwise takes every field from its key
        // through the reader that matches its type.
        fun fromJson(json: BamValue.ObjectValue?): CommonFileFileExtraInfo? = json?.let {
            CommonFileFileExtraInfo(
                md5 = readString(it.fields["md5"]),
                fileUri = readString(it.fields["file_uri"]),
                projectId = readString(it.fields["project_id"]),
                userId = readString(it.fields["user_id"]),
                category = CommonFileFileCategory.fromJson(it.fields["category"]),
                source = CommonFileSource.fromJson(it.fields["source"]),
                coverUri = readString(it.fields["cover_uri"]),
                coverUrl = readString(it.fields["cover_url"]),
                extraStruct = readObject(it.fields["extra_struct"]) { value -> CommonFileExtraStruct.fromJson(value) },
                filePath = readString(it.fields["file_path"]),
                scopePathHash = readString(it.fields["scope_path_hash"]),
                workspacePath = readString(it.fields["workspace_path"]),
            )
        }
    }
}
