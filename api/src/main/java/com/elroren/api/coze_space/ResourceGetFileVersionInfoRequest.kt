/*
 * Holds the task id, file name and long-term-plan flag of a request, writing each to a snake_case
 * key in toJson and reading the same keys back in fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ResourceGetFileVersionInfoRequest(
    val taskId: String? = null,
    val fileName: String? = null,
    val longTermPlan: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to taskId.bamValueOrNull(),
        "file_name" to fileName.bamValueOrNull(),
        "long_term_plan" to longTermPlan.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetFileVersionInfoRequest? {
            // A null object yields no request; any key missing from fields is passed to its reader
            // as null.
            if (json == null) return null
            return ResourceGetFileVersionInfoRequest(
                taskId = json.fields["task_id"].readString(),
                fileName = json.fields["file_name"].readString(),
                longTermPlan = json.fields["long_term_plan"].readBoolean(),
            )
        }
    }
}
