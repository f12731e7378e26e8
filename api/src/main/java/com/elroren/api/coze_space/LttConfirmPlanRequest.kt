/*
 * Wraps one optional task id and maps it to and from a BAM object whose only key is task_id.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class LttConfirmPlanRequest(
    val taskId: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue =
        bamObject("task_id" to taskId.bamValueOrNull())

    companion object {
        // Null input gives null; any non-null object yields a request whose taskId comes from
        // readString.
        fun fromJson(json: BamValue.ObjectValue?): LttConfirmPlanRequest? {
            if (json == null) return null
            return LttConfirmPlanRequest(taskId = json.fields["task_id"].readString())
        }
    }
}
