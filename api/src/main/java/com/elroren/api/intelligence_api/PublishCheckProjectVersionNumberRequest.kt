/*
 * Holds a project id and a version number as optional text and converts them to and from a Bam
 * object under project_id and version_number. The key strings in toJson and fromJson must match
 * for a round trip to restore both fields.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublishCheckProjectVersionNumberRequest(
    val projectId: String? = null,
    val versionNumber: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(projectId),
            "version_number" to bamValueOrNull(versionNumber)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublishCheckProjectVersionNumberRequest? {
            // Null input returns null instead of an instance with both fields unset.
            if (json == null) return null
            return PublishCheckProjectVersionNumberRequest(
                projectId = readString(json.fields["project_id"]),
                versionNumber = readString(json.fields["version_number"])
            )
        }
    }

}
