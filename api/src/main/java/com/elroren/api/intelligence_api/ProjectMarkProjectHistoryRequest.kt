/*
 * Request naming a project and version, written to and read from the wire object under snake_case
 * keys. fromJson reads exactly the keys toJson writes, so a round trip keeps both fields.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectMarkProjectHistoryRequest(
    val projectId: String? = null,
    val version: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "version" to bamValueOrNull(version),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectMarkProjectHistoryRequest? {
            // A missing object yields no request at all, not one with every field null.
            if (json == null) return null
            return ProjectMarkProjectHistoryRequest(
                projectId = json.fields["project_id"].readString(),
                version = json.fields["version"].readString(),
            )
        }
    }
}
