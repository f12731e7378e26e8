/*
 * Converts a request holding one optional project id and an optional list of user ids to and from
 * a BamValue object. Each id is kept as a String: toJson hands the id to bamInt64NumberOrNull and
 * the list to bamInt64ListOrNull, and fromJson reads them back with readInt64.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

data class ProjectSyncCollaborationRPCRequest(
    val projectId: String? = null,
    val userIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamInt64NumberOrNull(this.projectId), // optional
            "user_ids" to bamInt64ListOrNull(this.userIds), // optional
        )
    }
    companion object {
        /**
         * Returns null only for a null object; when a key is absent, the readers receive null for
         * it.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectSyncCollaborationRPCRequest? {
            if (json == null) return null
            return ProjectSyncCollaborationRPCRequest(
                projectId = readInt64(json.fields["project_id"]),
                userIds = readList(json.fields["user_ids"]) { readInt64(it) },
            )
        }
    }
}
