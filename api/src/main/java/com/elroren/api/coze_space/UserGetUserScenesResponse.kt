/*
 * Converts a response of code, msg and data between this class and a BamValue object tree. toJson
 * writes the three keys, and the companion fromJson reads the same keys back. fromJson hands the
 * nested data object to UserGetUserScenesData.fromJson.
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

data class UserGetUserScenesResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: UserGetUserScenesData? = null
) : BamJsonSerializable {
    /**
     * code is declared as a String, yet both directions pass it through the int64 helpers, while
     * msg uses the plain value helpers. The key names here must match those read in fromJson for a
     * round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserGetUserScenesResponse? {
            // A null input gives a null result, not a response with every field null.
            if (json == null) return null
            return UserGetUserScenesResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> UserGetUserScenesData.fromJson(value) }
            )
        }
    }
}
