/*
 * Carries the invite link key returned in a member-link response, converted to and from a BAM
 * object that holds a single key field.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiInviteMemberLinkData(
    /** 邀请链接key */
    val key: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "key" to bamValueOrNull(key)
    )

    companion object {
        // A null object gives null; the response reads this class from its data field.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiInviteMemberLinkData? = json?.let {
            DeveloperApiInviteMemberLinkData(
                readString(it.fields["key"])
            )
        }
    }
}
