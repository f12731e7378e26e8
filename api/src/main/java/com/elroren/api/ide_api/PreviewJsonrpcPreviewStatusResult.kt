/*
 * Holds the result body of a preview-status reply and converts it to and from a BamValue object.
 * Kotlin properties use camelCase, while the JSON keys are snake_case. toJson and fromJson each
 * carry their own copy of that mapping, so the two must be edited together. Numeric counts are
 * kept as Double because they are read with readDouble. The project type is the only field
 * delegated to another type's parser.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 预览状态结果
 */
data class PreviewJsonrpcPreviewStatusResult(
    /** 工作树名称 */
    val worktreeName: String? = null,
    /** 分支名 */
    val branch: String? = null,
    /** 状态 */
    val status: String? = null,
    /** 是否启用预览 */
    val previewEnabled: Boolean? = null,
    /** 预览 URL */
    val previewUrl: String? = null,
    /** 运行中的预览数量 */
    val runningPreviews: Double? = null,
    /** 最大预览数量 */
    val maxPreviews: Double? = null,
    /** 子项目 ID */
    val subId: String? = null,
    /** 项目类型 */
    val projectType: PreviewJsonrpcGeneralSubProjectType? = null,
) : BamJsonSerializable {
    /**
     * Each property is written under its snake_case key. For example, runningPreviews goes to
     * running_previews and subId to sub_id, and fromJson looks up exactly these strings.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "worktree_name" to bamValueOrNull(worktreeName),
        "branch" to bamValueOrNull(branch),
        "status" to bamValueOrNull(status),
        "preview_enabled" to bamValueOrNull(previewEnabled),
        "preview_url" to bamValueOrNull(previewUrl),
        "running_previews" to bamValueOrNull(runningPreviews),
        "max_previews" to bamValueOrNull(maxPreviews),
        "sub_id" to bamValueOrNull(subId),
        "project_type" to bamValueOrNull(projectType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PreviewJsonrpcPreviewStatusResult? {
            // A null object yields a null result.
            if (json == null) return null
            // The nine values are positional and must follow the constructor order. A count of 2
            // is held as 2.0, so comparing runningPreviews with maxPreviews happens in doubles.
            // project_type is passed raw to its own fromJson, while the other fields use the
            // shared read helpers.
            return PreviewJsonrpcPreviewStatusResult(
                readString(json.fields["worktree_name"]),
                readString(json.fields["branch"]),
                readString(json.fields["status"]),
                readBoolean(json.fields["preview_enabled"]),
                readString(json.fields["preview_url"]),
                readDouble(json.fields["running_previews"]),
                readDouble(json.fields["max_previews"]),
                readString(json.fields["sub_id"]),
                PreviewJsonrpcGeneralSubProjectType.fromJson(json.fields["project_type"]),
            )
        }
    }
}
