/*
 * Holds one optional task id and maps it to and from a BamValue object under the task_id key.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PassportApiBatchCreateTeamMemberData(
    val taskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task_id" to bamValueOrNull(taskId),
        )
    }

    companion object {
        /**
         * Returns null only when json is null. Any non-null object, even one without task_id,
         * still produces an instance.
         */
        fun fromJson(json: BamValue.ObjectValue?): PassportApiBatchCreateTeamMemberData? = json?.let {
            PassportApiBatchCreateTeamMemberData(
                taskId = readString(it.fields["task_id"]),
            )
        }
    }
}
