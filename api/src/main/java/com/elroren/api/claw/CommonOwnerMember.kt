/*
 * Maps an owner member record to and from the BamValue object form, and toJson and fromJson use
 * the same four snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CommonOwnerMember(
    val ownerId: String? = null,
    val ownerAccountId: String? = null,
    val ownerName: String? = null,
    val ownerAvatarUrl: String? = null,
) : BamJsonSerializable {
    /**
     * ownerId and ownerAccountId are Strings but go through the int64 helpers,
     * bamInt64NumberOrNull here and readInt64 in fromJson, while the name and avatar URL use the
     * plain value and string helpers.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "owner_id" to bamInt64NumberOrNull(ownerId),
            "owner_account_id" to bamInt64NumberOrNull(ownerAccountId),
            "owner_name" to bamValueOrNull(ownerName),
            "owner_avatar_url" to bamValueOrNull(ownerAvatarUrl),
        )

    companion object {
        // Returns null only when the object itself is null; otherwise each property is read from
        // its own key.
        fun fromJson(json: BamValue.ObjectValue?): CommonOwnerMember? =
            json?.let {
                CommonOwnerMember(
                    ownerId = readInt64(json.fields["owner_id"]),
                    ownerAccountId = readInt64(json.fields["owner_account_id"]),
                    ownerName = readString(json.fields["owner_name"]),
                    ownerAvatarUrl = readString(json.fields["owner_avatar_url"]),
                )
            }
    }
}
