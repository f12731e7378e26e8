/*
 * Holds the code, message and nested data returned after a nickname update, and converts each to
 * and from a BamValue object. toJson passes data to bamValueOrNull. fromJson hands the data object
 * to UserUpdateCozeUserNicknameResponseData.fromJson through readObject.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Response to updating a Coze user's nickname.
 */
data class UserUpdateCozeUserNicknameResponse(
    val code: String? = null,  // read and written as an int64 number
    
    val msg: String? = null,
    
    val data: UserUpdateCozeUserNicknameResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserUpdateCozeUserNicknameResponse? {
            if (json == null) return null
            // Arguments follow the constructor order code, msg, data. The data field is parsed by
            // the nested type's own fromJson, so changes to its keys belong there.
            return UserUpdateCozeUserNicknameResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { UserUpdateCozeUserNicknameResponseData.fromJson(it) }
            )
        }
    }
}
