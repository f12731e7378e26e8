/*
 * Carries the id of the project to delete, mapped to the "project_id" key when parsed by fromJson
 * and written by toJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ProjectDraftProjectDeleteRequest(
    /**
     * 项目ID
     */
    public val projectId: String? = null,
) : BamJsonSerializable {
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectDraftProjectDeleteRequest? {
            // A null object yields a null request; the key read here must match the one written in
            // toJson.
            if (json == null) return null
            return ProjectDraftProjectDeleteRequest(
                projectId = json.fields["project_id"].readString(),
            )
        }
    }

    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
    )
}
