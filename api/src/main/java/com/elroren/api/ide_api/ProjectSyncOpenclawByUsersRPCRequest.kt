/*
 * Converts a request holding two optional String id lists, user ids and project ids, to and from a
 * BamValue object. toJson passes each list to bamInt64ListOrNull, and fromJson rebuilds each one
 * by having readList apply readInt64 to every element.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

data class ProjectSyncOpenclawByUsersRPCRequest(
    val userIds: List<String>? = null,
    val projectIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "user_ids" to bamInt64ListOrNull(this.userIds), // optional
            "project_ids" to bamInt64ListOrNull(this.projectIds), // optional
        )
    }
    companion object {
        /**
         * Only a null object yields null; a missing "user_ids" or "project_ids" key reaches
         * readList as null.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectSyncOpenclawByUsersRPCRequest? {
            if (json == null) return null
            return ProjectSyncOpenclawByUsersRPCRequest(
                userIds = readList(json.fields["user_ids"]) { readInt64(it) },
                projectIds = readList(json.fields["project_ids"]) { readInt64(it) },
            )
        }
    }
}
