/*
 * Wraps the reply to a user lookup as a code, a message and nested user info, mapped to and from
 * the JSON keys "code", "msg" and "data".
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionGetUserResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: RepoVersionRepoUserInfo? = null,
) : BamJsonSerializable {

    override fun toJson(): ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        /**
         * A null object gives null. Otherwise code is read as a double and msg as a string, and
         * data goes through readObject with RepoVersionRepoUserInfo.fromJson, all passed by
         * position in declaration order.
         */
        fun fromJson(json: ObjectValue?): RepoVersionGetUserResponse? {
            return json?.let {
                RepoVersionGetUserResponse(
                    readDouble(it.fields["code"]),
                    readString(it.fields["msg"]),
                    readObject(it.fields["data"], RepoVersionRepoUserInfo.Companion::fromJson),
                )
            }
        }
    }
}
