/*
 * Holds an owner's ids, name and avatar URL, converting to and from a wire object where the string
 * ids travel as 64-bit numbers.
 */
package com.elroren.api.claw_collab_risk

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
    val ownerAvatarUrl: String? = null
) : BamJsonSerializable {
    /**
     * Keys are snake_case; ids use bamInt64NumberOrNull, text uses bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("owner_id" to bamInt64NumberOrNull(ownerId), "owner_account_id" to bamInt64NumberOrNull(ownerAccountId), "owner_name" to bamValueOrNull(ownerName), "owner_avatar_url" to bamValueOrNull(ownerAvatarUrl))
    companion object {
        // A null object yields null; reads are positional, so they must follow constructor order.
        fun fromJson(json: BamValue.ObjectValue?): CommonOwnerMember? = json?.let { CommonOwnerMember(
            readInt64(it.fields["owner_id"]),
            readInt64(it.fields["owner_account_id"]),
            readString(it.fields["owner_name"]),
            readString(it.fields["owner_avatar_url"])
        ) }
    }
}
