/*
 * Converts a response holding an optional list of failed project ids to and from a BamValue object
 * under "failed_project_ids". toJson hands the String list to bamInt64ListOrNull, and fromJson
 * reads each element back with readInt64 through readList.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

data class ProjectSyncVibeProjectToESRPCResponse(
    val failedProjectIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "failed_project_ids" to bamInt64ListOrNull(this.failedProjectIds), // optional
        )
    }
    companion object {
        /**
         * Returns null only when json is null; an absent key passes null to readList.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectSyncVibeProjectToESRPCResponse? {
            if (json == null) return null
            return ProjectSyncVibeProjectToESRPCResponse(
                failedProjectIds = readList(json.fields["failed_project_ids"]) { readInt64(it) },
            )
        }
    }
}
