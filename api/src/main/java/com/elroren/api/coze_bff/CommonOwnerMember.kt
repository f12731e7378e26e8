/*
 * Holds the owner of a project member and converts it to and from a decoded JSON object. fromJson
 * reads each snake_case field into a nullable property, and toJson writes the same four keys back.
 * A missing field stays null.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class CommonOwnerMember(
    val ownerId: String? = null,
    val ownerAccountId: String? = null,
    val ownerName: String? = null,
    val ownerAvatarUrl: String? = null
) : BamJsonSerializable {
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CommonOwnerMember? {
            if (json == null) return null
            return CommonOwnerMember(
                ownerId = readInt64(json.fields["owner_id"]),
                ownerAccountId = readInt64(json.fields["owner_account_id"]),
                ownerName = readString(json.fields["owner_name"]),
                ownerAvatarUrl = readString(json.fields["owner_avatar_url"])
            )
        }
    }

    /**
     * Both ids are held as strings and written through bamInt64NumberOrNull, in step with the
     * readInt64 reads in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "owner_id" to bamInt64NumberOrNull(ownerId),
        "owner_account_id" to bamInt64NumberOrNull(ownerAccountId),
        "owner_name" to bamValueOrNull(ownerName),
        "owner_avatar_url" to bamValueOrNull(ownerAvatarUrl),
    )
}
