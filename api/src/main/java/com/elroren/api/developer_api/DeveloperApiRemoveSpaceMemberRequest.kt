/*
 * Holds the ids for a request to remove a member from a space. Both directions map spaceId to
 * "space_id" and removeUserId to "remove_user_id".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiRemoveSpaceMemberRequest(
    val spaceId: String? = null,
    val removeUserId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // These keys must match the ones read in fromJson, or a round trip drops the ids.
        return bamObject(
            "space_id" to bamValueOrNull(spaceId),
            "remove_user_id" to bamValueOrNull(removeUserId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRemoveSpaceMemberRequest? {
            // A null object gives a null request; a missing key leaves only that field null.
            if (json == null) return null
            return DeveloperApiRemoveSpaceMemberRequest(
                spaceId = readString(json.fields["space_id"]),
                removeUserId = readString(json.fields["remove_user_id"]),
            )
        }
    }
}
