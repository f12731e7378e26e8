/*
 * Holds three optional identifiers for transferring a space database's owner, and converts them to
 * and from a Bam object. toJson and the companion fromJson use the same snake_case keys, so a key
 * renamed in one must be renamed in the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseTransferSpaceDatabaseOwnerRequest(
    val spaceId: String? = null,
    val spaceOwnerId: String? = null,
    val originResourceOwnerId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "space_owner_id" to bamValueOrNull(spaceOwnerId),
        "origin_resource_owner_id" to bamValueOrNull(originResourceOwnerId),
    )

    companion object {
        // Returns null only for a null input; any non-null object produces an instance.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseTransferSpaceDatabaseOwnerRequest? {
            if (json == null) return null
            return DatabaseTransferSpaceDatabaseOwnerRequest(
                spaceId = readString(json.fields["space_id"]),
                spaceOwnerId = readString(json.fields["space_owner_id"]),
                originResourceOwnerId = readString(json.fields["origin_resource_owner_id"]),
            )
        }
    }
}
