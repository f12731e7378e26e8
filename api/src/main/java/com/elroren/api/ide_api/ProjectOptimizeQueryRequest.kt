/*
 * Holds a query text and a target project type, and encodes them as a two-key BamValue object that
 * fromJson can read back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectOptimizeQueryRequest(
    public val query: String? = null,
    public val projectType: ProjectVibeProjectType? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "query" to query.bamValueOrNull(),
        "project_type" to projectType.bamValueOrNull(),
    )

    public companion object {
        // Returns null only when the input is null. Otherwise an instance is built even if neither
        // key is present.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectOptimizeQueryRequest? {
            if (json == null) {
                return null
            }
            val fields: Map<String, BamValue> = json.fields
            // project_type is decoded by ProjectVibeProjectType, not ProjectOpenProjectType, so
            // the values it accepts come from that enum.
            return ProjectOptimizeQueryRequest(
                query = fields["query"].readString(),
                projectType = ProjectVibeProjectType.fromJson(fields["project_type"]),
            )
        }
    }
}
