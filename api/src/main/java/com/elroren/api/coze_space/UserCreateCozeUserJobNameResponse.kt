/*
 * Holds a response made of a code, a message and a nested data object, and converts it to and from
 * a BamValue object tree. fromJson hands the data field to
 * UserCreateCozeUserJobNameResponseData.fromJson, and toJson writes the same three keys that
 * fromJson reads.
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

data class UserCreateCozeUserJobNameResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: UserCreateCozeUserJobNameResponseData? = null
) : BamJsonSerializable {
    /**
     * The code property is a String, yet it is written with bamInt64NumberOrNull and read with
     * readInt64, unlike msg, so both sides must be changed together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserCreateCozeUserJobNameResponse? {
            if (json == null) return null
            return UserCreateCozeUserJobNameResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { UserCreateCozeUserJobNameResponseData.fromJson(it) }
            )
        }
    }
}
