/*
 * Describes an edit to a file inside a project and converts it to and from a BamValue object. Each
 * property maps to one snake_case key. Only project_id goes through the int64 helpers, while the
 * other fields, claw_id included, are written and read as plain strings.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 编辑项目的文件接口
 */
data class FileEditProjectFileRequest(
    /** 项目id，以int64类型传参 */
    val projectId: String? = null,
    /** 被编辑的文件路径 */
    val filePath: String? = null,
    /** 编辑模式 */
    val mode: String? = null,
    /** 被替换的字符串 */
    val oldString: String? = null,
    /** 新的字符串 */
    val newString: String? = null,
    val appendContent: String? = null,
    /** 虾id */
    val clawId: String? = null,
) : BamJsonSerializable {
    /**
     * All seven keys are listed whatever the mode. No check here ties oldString, newString or
     * appendContent to the chosen mode.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "file_path" to bamValueOrNull(filePath),
        "mode" to bamValueOrNull(mode),
        "old_string" to bamValueOrNull(oldString),
        "new_string" to bamValueOrNull(newString),
        "append_content" to bamValueOrNull(appendContent),
        "claw_id" to bamValueOrNull(clawId),
    )

    companion object {
        // A null object gives null. Otherwise each field is read from its own key, so a missing
        // key reaches the reader as a null field.
        fun fromJson(json: BamValue.ObjectValue?): FileEditProjectFileRequest? {
            if (json == null) return null
            return FileEditProjectFileRequest(
                projectId = readInt64(json.fields["project_id"]),
                filePath = readString(json.fields["file_path"]),
                mode = readString(json.fields["mode"]),
                oldString = readString(json.fields["old_string"]),
                newString = readString(json.fields["new_string"]),
                appendContent = readString(json.fields["append_content"]),
                clawId = readString(json.fields["claw_id"]),
            )
        }
    }
}
