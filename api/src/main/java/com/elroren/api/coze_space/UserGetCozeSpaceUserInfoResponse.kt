/*
 * Converts the user-info response between a BamValue JSON object and a Kotlin data class, using
 * the same code, msg and data keys in both directions.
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
 * code is declared as a String, but it is written with bamInt64NumberOrNull and read with
 * readInt64. Its text form is therefore what the int64 helpers exchange.
 */
data class UserGetCozeSpaceUserInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: UserCozeSpaceUserInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null object gives null. The nested data object is built by
        // UserCozeSpaceUserInfo.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): UserGetCozeSpaceUserInfoResponse? = json?.let {
            UserGetCozeSpaceUserInfoResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> UserCozeSpaceUserInfo.fromJson(value) }
            )
        }
    }
}
