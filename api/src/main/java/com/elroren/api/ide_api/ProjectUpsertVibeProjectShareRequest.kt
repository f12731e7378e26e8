/*
 * Describes a request to create or update a project's share settings: a project id, a public-share
 * flag and a relative expiry time, each of them optional. toJson writes these under snake_case
 * keys, and fromJson reads the same keys back in constructor order, so the two functions match.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ProjectUpsertVibeProjectShareRequest (
    val projectId : String? = null,
    val isPublicShare : Boolean? = null,
    val relativeExpiredTime : String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("project_id" to bamValueOrNull(projectId), 
                         "is_public_share" to bamValueOrNull(isPublicShare), 
                         "relative_expired_time" to bamValueOrNull(relativeExpiredTime))
    }


    companion object {
        fun fromJson(json : BamValue.ObjectValue?) : ProjectUpsertVibeProjectShareRequest? {
            if (json == null) {
                return null
            }
            return ProjectUpsertVibeProjectShareRequest (
                readString(json.fields["project_id"]),
                readBoolean(json.fields["is_public_share"]),
                readString(json.fields["relative_expired_time"]))
        }
    }
}
