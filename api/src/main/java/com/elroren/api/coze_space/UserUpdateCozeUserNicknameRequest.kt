/*
 * Wraps a single optional nickname for the update request and maps it to and from a BamValue
 * object under the nickname key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Request to update a Coze user's nickname.
 */
data class UserUpdateCozeUserNicknameRequest(
    val nickname: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "nickname" to bamValueOrNull(nickname)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserUpdateCozeUserNicknameRequest? {
            // A null input returns null instead of a request with a null nickname.
            if (json == null) return null
            return UserUpdateCozeUserNicknameRequest(readString(json.fields["nickname"]))
        }
    }
}
