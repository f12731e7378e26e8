/*
 * Converts a nickname-update result to and from a BamValue object, using the same two snake_case
 * keys in toJson and fromJson, so a key renamed on one side only breaks round trips.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class UserUpdateCozeUserNicknameResponseData(
    val nicknameOutput: String? = null,
    val isPass: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "nickname_output" to bamValueOrNull(nicknameOutput),
        "is_pass" to bamValueOrNull(isPass)
    )

    companion object {
        // A null input or field map yields null instead of an empty object.
        fun fromJson(json: BamValue.ObjectValue?): UserUpdateCozeUserNicknameResponseData? {
            val fields = json?.fields ?: return null
            return UserUpdateCozeUserNicknameResponseData(
                nicknameOutput = readString(fields["nickname_output"]),
                isPass = readBoolean(fields["is_pass"])
            )
        }
    }
}
