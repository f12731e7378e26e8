/*
 * Holds one flag under the key has_pending and converts it to and from a BamValue object.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/**
 * The Boolean is nullable, so a null value stays distinct from false in the type.
 */
data class PermissionApiHasPendingCollaboratorInvitationData(
    val hasPending: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "has_pending" to bamValueOrNull(hasPending),
    )

    companion object {
        // A null json yields null. Otherwise the flag is whatever readBoolean returns for
        // has_pending.
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiHasPendingCollaboratorInvitationData? = json?.let {
            PermissionApiHasPendingCollaboratorInvitationData(
                hasPending = readBoolean(it.fields["has_pending"]),
            )
        }
    }
}
