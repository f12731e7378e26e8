/*
 * Holds the project id returned by the get-or-create billing project call. The id is stored as a
 * plain string under project_id.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ProjectGetOrCreateBillingProjectData(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to projectId.bamValueOrNull(),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectGetOrCreateBillingProjectData? {
            if (json == null) return null
            return ProjectGetOrCreateBillingProjectData(
                projectId = readString(json.fields["project_id"]),
            )
        }
    }
}
