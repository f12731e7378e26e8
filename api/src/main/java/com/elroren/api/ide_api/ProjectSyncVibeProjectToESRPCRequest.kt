/*
 * Converts a request carrying one optional list of project ids, kept as Strings, to and from a
 * BamValue object under "project_ids". The list is written with bamInt64ListOrNull and read back
 * with readList.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

data class ProjectSyncVibeProjectToESRPCRequest(
    val projectIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_ids" to bamInt64ListOrNull(this.projectIds), // optional
        )
    }
    companion object {
        /**
         * Null input gives null; otherwise readList receives the raw field and converts each
         * element with readInt64.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectSyncVibeProjectToESRPCRequest? {
            if (json == null) return null
            return ProjectSyncVibeProjectToESRPCRequest(
                projectIds = readList(json.fields["project_ids"]) { readInt64(it) },
            )
        }
    }
}
