/*
 * Wraps an optional user info object under the "user_info" key. It writes that object through
 * bamValueOrNull and parses it by passing the nested object to UserCozeClawUserInfo.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class UserGetCozeClawUserInfoData(
    val userInfo: UserCozeClawUserInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_info" to bamValueOrNull(this.userInfo),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserGetCozeClawUserInfoData? {
            // A null input yields null rather than an empty instance, so callers can tell a
            // missing object from one with no fields.
            if (json == null) {
                return null
            }
            return UserGetCozeClawUserInfoData(
                readObject(json.fields["user_info"]) { UserCozeClawUserInfo.fromJson(it) },
            )
        }
    }
}
