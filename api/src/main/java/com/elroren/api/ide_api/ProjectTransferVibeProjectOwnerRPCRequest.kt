/*
 * Converts a request holding three optional String ids, a space id plus a from-user and a to-user
 * id, to and from a BamValue object. Each id is written with bamInt64NumberOrNull under space_id,
 * from_user_id and to_user_id, and read back with readInt64 from the same key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ProjectTransferVibeProjectOwnerRPCRequest(
    val spaceId: String? = null,
    val fromUserId: String? = null,
    val toUserId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "space_id" to bamInt64NumberOrNull(this.spaceId), // optional
            "from_user_id" to bamInt64NumberOrNull(this.fromUserId), // optional
            "to_user_id" to bamInt64NumberOrNull(this.toUserId), // optional
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectTransferVibeProjectOwnerRPCRequest? {
            // A null object yields null; each missing key hands null to readInt64 for that field.
            if (json == null) return null
            return ProjectTransferVibeProjectOwnerRPCRequest(
                spaceId = readInt64(json.fields["space_id"]),
                fromUserId = readInt64(json.fields["from_user_id"]),
                toUserId = readInt64(json.fields["to_user_id"]),
            )
        }
    }
}
