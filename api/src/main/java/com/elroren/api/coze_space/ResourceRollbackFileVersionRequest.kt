/*
 * Carries the arguments for rolling a task's file back to a target version, and converts them to
 * and from the BamValue object tree. toJson and fromJson use the same three snake_case keys, so a
 * request written by one can be read back by the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ResourceRollbackFileVersionRequest(
    /**
     * 任务 ID。
     */
    val taskId: String? = null,

    /**
     * 文件名。
     */
    val fileName: String? = null,

    /**
     * 目标版本。
     */
    val targetVersion: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(this.taskId),
        "file_name" to bamValueOrNull(this.fileName),
        "target_version" to bamValueOrNull(this.targetVersion),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceRollbackFileVersionRequest? {
            // A null object gives a null request, not a request with every field null.
            if (json == null) return null
            return ResourceRollbackFileVersionRequest(
                taskId = readString(json.fields["task_id"]),
                fileName = readString(json.fields["file_name"]),
                targetVersion = readDouble(json.fields["target_version"]),
            )
        }
    }
}
