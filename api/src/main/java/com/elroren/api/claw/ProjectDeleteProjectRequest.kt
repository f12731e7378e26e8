/*
 * Wraps the project id for a delete call and converts it to and from a BamValue object under the
 * single project_id key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class ProjectDeleteProjectRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    /**
     * projectId is a String here but is written with bamInt64NumberOrNull and read back with
     * readInt64, the same pairing the create request uses for volume_id.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
    )
    
    @Suppress("UNCHECKED_CAST")
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectDeleteProjectRequest? {
            if (json == null) return null
            return ProjectDeleteProjectRequest(
                projectId = readInt64(json.fields["project_id"]),
            )
        }
    }
}
