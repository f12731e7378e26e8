/*
 * Carries the space and integration IDs for a user lookup and converts them to and from a JSON
 * object under snake_case keys. The string IDs pass through the int64 helpers.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class RepoVersionGetUserRequest(
    val spaceId: String? = null,
    val integrationId: String? = null,
) : BamJsonSerializable {

    override fun toJson(): ObjectValue {
        return bamObject(
            "space_id" to bamInt64NumberOrNull(spaceId),
            "integration_id" to bamInt64NumberOrNull(integrationId),
        )
    }

    companion object {
        /**
         * The values are passed by position: space_id fills spaceId and integration_id fills
         * integrationId. This follows the declaration order here, which is the reverse of the
         * OAuth-status request.
         */
        fun fromJson(json: ObjectValue?): RepoVersionGetUserRequest? {
            return json?.let {
                RepoVersionGetUserRequest(
                    readInt64(it.fields["space_id"]),
                    readInt64(it.fields["integration_id"]),
                )
            }
        }
    }
}
