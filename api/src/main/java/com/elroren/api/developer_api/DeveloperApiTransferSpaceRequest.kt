/*
 * Holds a request to hand a space over to another user, with both ids optional. toJson and
 * fromJson map the properties to the keys space_id and transfer_user_id, so renaming a key on one
 * side needs the same change on the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiTransferSpaceRequest(
    val spaceId: String? = null,
    val transferUserId: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "transfer_user_id" to bamValueOrNull(transferUserId)
    )

    companion object {
        // Null input returns null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiTransferSpaceRequest? = if (json == null) {
            null
        } else {
            DeveloperApiTransferSpaceRequest(
                spaceId = readString(json.fields["space_id"]),
                transferUserId = readString(json.fields["transfer_user_id"])
            )
        }
    }
}
