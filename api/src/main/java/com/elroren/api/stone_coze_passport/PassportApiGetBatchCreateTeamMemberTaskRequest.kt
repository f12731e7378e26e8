/*
 * Request that names a batch create-team-member task by taskId. toJson writes that field and
 * fromJson reads it under the key task_id.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PassportApiGetBatchCreateTeamMemberTaskRequest(
    val taskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task_id" to bamValueOrNull(taskId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PassportApiGetBatchCreateTeamMemberTaskRequest? {
            if (json == null) {
                // A null object yields no request at all. A non-null object always yields one,
                // with taskId set to whatever readString returns for task_id.
                return null
            }

            return PassportApiGetBatchCreateTeamMemberTaskRequest(
                taskId = readString(json.fields["task_id"]),
            )
        }
    }
}
