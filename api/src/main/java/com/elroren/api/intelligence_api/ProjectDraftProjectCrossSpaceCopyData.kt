/*
 * Holds the task id returned when a project is copied to another space, read from and written to
 * the snake_case "task_id" key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ProjectDraftProjectCrossSpaceCopyData(
    /**
     * task id
     */
    public val taskId: String? = null,
) : BamJsonSerializable {
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectDraftProjectCrossSpaceCopyData? {
            // A null object yields null; toJson below must use the same key so parsing and writing
            // agree on one name.
            if (json == null) return null
            return ProjectDraftProjectCrossSpaceCopyData(
                taskId = json.fields["task_id"].readString(),
            )
        }
    }

    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to taskId.bamValueOrNull(),
    )
}
