/*
 * Wraps a user search reply as a numeric code, a message and a PassportApiSearchUsersData payload,
 * converting it to and from a BamValue object.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PassportApiSearchUsersResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PassportApiSearchUsersData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PassportApiSearchUsersResponse? {
            // A null input object returns null instead of an empty response.
            val json = json ?: return null
            return PassportApiSearchUsersResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> PassportApiSearchUsersData.fromJson(value) }
            )
        }
    }
}
