/*
 * Carries a file-edit event between Kotlin and BamValue form. fromJson pulls seven snake_case keys
 * through typed readers: readString for the text fields, readDouble for "limit" and readBoolean
 * for "replace_all". toJson writes the same seven keys back through bamValueOrNull, so a key's
 * spelling has to change in both methods together.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 文件编辑事件。
 *
 * @property filePath 文件路径
 * @property oldContent 原始内容
 * @property newContent 新内容
 * @property limit 限制
 * @property oldString 要替换的旧字符串
 * @property newString 替换后的新字符串
 * @property replaceAll 是否替换全部匹配项
 */
data class ServerEditFile(
    val filePath: String? = null,
    val oldContent: String? = null,
    val newContent: String? = null,
    val limit: Double? = null,
    val oldString: String? = null,
    val newString: String? = null,
    val replaceAll: Boolean? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerEditFile? {
            // Null input short-circuits to null. Any other object yields an instance built only
            // from these seven entries of its fields map, and other keys are ignored.
            if (json == null) return null
            return ServerEditFile(
                filePath = readString(json.fields["file_path"]),
                oldContent = readString(json.fields["old_content"]),
                newContent = readString(json.fields["new_content"]),
                limit = readDouble(json.fields["limit"]),
                oldString = readString(json.fields["old_string"]),
                newString = readString(json.fields["new_string"]),
                replaceAll = readBoolean(json.fields["replace_all"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // Each of the seven properties goes through bamValueOrNull under the same key that
        // fromJson reads it from.
        return bamObject(
            "file_path" to bamValueOrNull(filePath),
            "old_content" to bamValueOrNull(oldContent),
            "new_content" to bamValueOrNull(newContent),
            "limit" to bamValueOrNull(limit),
            "old_string" to bamValueOrNull(oldString),
            "new_string" to bamValueOrNull(newString),
            "replace_all" to bamValueOrNull(replaceAll),
        )
    }
}
