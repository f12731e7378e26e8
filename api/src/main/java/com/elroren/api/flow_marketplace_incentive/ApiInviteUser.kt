/*
 * Carries an invited user and the time of the invite, converting both to and from a Bam JSON
 * object under the keys user_info and invite_at.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class ApiInviteUser(
    val userInfo: ApiUserInfo? = null,
    val inviteAt: String? = null,
) : BamJsonSerializable {
    /**
     * inviteAt is held as a String, but it is written with the int64 number helper and read back
     * through readInt64, so its JSON form is a number rather than text.
     */
    override fun toJson() = bamObject(
        "user_info" to bamValueOrNull(userInfo),
        "invite_at" to bamInt64NumberOrNull(inviteAt),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiInviteUser? = if (json == null) null else ApiInviteUser(
            userInfo = readObject(json.fields["user_info"]) { ApiUserInfo.fromJson(it) },
            inviteAt = readInt64(json.fields["invite_at"]),
        )
    }
}
