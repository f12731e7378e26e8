/*
 * Holds the project id returned by a get-or-create billing project call, written and read under
 * the "project_id" key.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectGetOrCreateBillingProjectData(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(projectId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetOrCreateBillingProjectData? {
            // A null object yields null rather than an empty instance. This lets callers tell an
            // absent data block apart from one without a project id.
            if (json == null) return null
            return ProjectGetOrCreateBillingProjectData(
                projectId = json.fields["project_id"].readString(),
            )
        }
    }
}
