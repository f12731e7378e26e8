/*
 * Holds an owner's two ids, name and avatar URL, and converts them to and from a BAM JSON object
 * with snake_case keys.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Both ids are held as strings but written as int64 numbers by toJson and read back through
 * readInt64, so they should hold decimal integer text.
 */
data class CommonOwnerMember(
    val ownerId: String? = null,
    val ownerAccountId: String? = null,
    val ownerName: String? = null,
    val ownerAvatarUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "owner_id" to bamInt64NumberOrNull(ownerId),
        "owner_account_id" to bamInt64NumberOrNull(ownerAccountId),
        "owner_name" to bamValueOrNull(ownerName),
        "owner_avatar_url" to bamValueOrNull(ownerAvatarUrl),
    )

    companion object {
        // A null object gives a null member, not an empty one; any non-null object yields an
        // instance, with each field read on its own by its key.
        fun fromJson(json: BamValue.ObjectValue?): CommonOwnerMember? = if (json == null) null else CommonOwnerMember(
            ownerId = json.fields["owner_id"].readInt64(),
            ownerAccountId = json.fields["owner_account_id"].readInt64(),
            ownerName = json.fields["owner_name"].readString(),
            ownerAvatarUrl = json.fields["owner_avatar_url"].readString(),
        )
    }
}
