/*
 * Carries the project to copy and the destination space, mapping projectId and toSpaceId to the
 * "project_id" and "to_space_id" keys in both fromJson and toJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ProjectDraftProjectCrossSpaceCopyRequest(
    /**
     * project id
     */
    public val projectId: String? = null,
    /**
     * target space id
     */
    public val toSpaceId: String? = null,
) : BamJsonSerializable {
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectDraftProjectCrossSpaceCopyRequest? {
            // A null object yields a null request.
            if (json == null) return null
            return ProjectDraftProjectCrossSpaceCopyRequest(
                projectId = json.fields["project_id"].readString(),
                toSpaceId = json.fields["to_space_id"].readString(),
            )
        }
    }

    /**
     * The key strings must stay identical to those read in fromJson, since the two sides name the
     * wire fields separately.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "to_space_id" to toSpaceId.bamValueOrNull(),
    )
}
