/*
 * Holds two optional request values, limit and offset. They are written under the keys limit and
 * offset and read back from the same keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Because limit is declared as Double, it goes through readDouble, so a whole number such as 20 is
 * held as 20.0.
 */
data class ProjectInviteListInvitedWorkspaceRequest(
    val limit: Double? = null,
    val offset: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "limit" to bamValueOrNull(limit),
        "offset" to bamValueOrNull(offset),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectInviteListInvitedWorkspaceRequest? = json?.let {
            ProjectInviteListInvitedWorkspaceRequest(
                limit = readDouble(it.fields["limit"]),
                offset = readString(it.fields["offset"]),
            )
        }
    }
}
