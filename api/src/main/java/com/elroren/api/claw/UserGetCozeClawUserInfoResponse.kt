/*
 * Models the response envelope of the user info call: a numeric code, a message and a nested data
 * object. toJson emits all three keys. fromJson reads code as a double and msg as a string, and
 * passes data to UserGetCozeClawUserInfoData.fromJson, which in turn parses user_info.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class UserGetCozeClawUserInfoResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: UserGetCozeClawUserInfoData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "data" to bamValueOrNull(this.data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserGetCozeClawUserInfoResponse? {
            if (json == null) {
                return null
            }
            // Code is typed Double, so an integer status such as 0 is held as 0.0.
            return UserGetCozeClawUserInfoResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { UserGetCozeClawUserInfoData.fromJson(it) },
            )
        }
    }
}
