/*
 * Converts a response of code, msg and data to and from a BamValue object. fromJson reads the keys
 * that toJson writes and delegates the nested data object to
 * UserSearchFeelGoodResponseData.fromJson, which in turn parses feel_good_data.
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

data class UserSearchFeelGoodResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: UserSearchFeelGoodResponseData? = null
) : BamJsonSerializable {
    /**
     * As in the scenes response, code is a String that is written and read through the int64
     * helpers. Both sides of the round trip must keep that pairing.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserSearchFeelGoodResponse? {
            // A null input returns null instead of an empty response.
            if (json == null) return null
            return UserSearchFeelGoodResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> UserSearchFeelGoodResponseData.fromJson(value) }
            )
        }
    }
}
