/*
 * Wraps a single user id for a pending join apply count request, mapped to and from a BamValue
 * object under the key user_id.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectCollaboratorApplicationGetPendingJoinApplyCountRequest(
    val userId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "user_id" to userId.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationGetPendingJoinApplyCountRequest? {
            // Only a null input returns null; any other object is passed field by field into the
            // constructor.
            if (json == null) {
                return null
            }
            return ProjectCollaboratorApplicationGetPendingJoinApplyCountRequest(
                userId = json.fields["user_id"].readString(),
            )
        }
    }
}
