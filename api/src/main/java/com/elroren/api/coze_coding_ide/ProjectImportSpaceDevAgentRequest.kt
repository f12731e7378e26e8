/*
 * Request naming the import task and the target space. toJson writes the camelCase properties
 * under the keys "task_id" and "space_id", and fromJson reads those same keys, so renaming a key
 * means changing both methods.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectImportSpaceDevAgentRequest(
    val taskId: String? = null,   // 导入任务 ID
    val spaceId: String? = null,   // 空间 ID
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task_id" to bamValueOrNull(this.taskId),
            "space_id" to bamValueOrNull(this.spaceId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectImportSpaceDevAgentRequest? {
            // Null input returns null. An object missing a key still builds a request, with that
            // property taken from readString of a null lookup.
            if (json == null) {
                return null
            }
            return ProjectImportSpaceDevAgentRequest(
                taskId = readString(json.fields["task_id"]),
                spaceId = readString(json.fields["space_id"]),
            )
        }
    }
}
