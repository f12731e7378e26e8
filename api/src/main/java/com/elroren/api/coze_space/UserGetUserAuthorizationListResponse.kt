/*
 * Wraps an authorization-list reply made of an error code, a message and a nested payload,
 * converting it to and from BamValue objects. fromJson hands the "data" object to
 * UserGetUserAuthorizationListResponseData.fromJson, and toJson writes the same three keys back.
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

data class UserGetUserAuthorizationListResponse(
    /** Error code */
            val code: String? = null,
    /** Message */
            val msg: String? = null,
    /** User authorization list */
            val data: UserGetUserAuthorizationListResponseData? = null
) : BamJsonSerializable
 {
    companion object {


        fun fromJson(json: BamValue.ObjectValue?): UserGetUserAuthorizationListResponse? {
            if (json == null) return null
            // The arguments are positional, so their order must follow the constructor: code, msg,
            // data.
            return UserGetUserAuthorizationListResponse(
            readInt64(json.fields["code"]),

            readString(json.fields["msg"]),

            readObject(json.fields["data"]) { UserGetUserAuthorizationListResponseData.fromJson(it) })

        }
    }

    // code uses the int64 helpers on both read and write, unlike msg, so any change to how it is
    // stored must touch both sides.
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data))
    }
}
