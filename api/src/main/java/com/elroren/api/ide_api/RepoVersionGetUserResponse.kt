/*
 * Maps a user-lookup response between a BamValue object tree and a data class with three optional
 * fields: code, msg and data. fromJson reads each key through the shared read helpers and hands
 * the nested data object to RepoVersionRepoUserInfo.fromJson. toJson writes the same three keys
 * back out.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionGetUserResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: com.elroren.api.ide_api.RepoVersionRepoUserInfo? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null input object yields null rather than an empty response, so callers of fromJson
         * must handle a null result.
         */
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionGetUserResponse? {
            if (json == null) return null
            return RepoVersionGetUserResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"], com.elroren.api.ide_api.RepoVersionRepoUserInfo::fromJson)
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(
                code
            ),
            "msg" to bamValueOrNull(
                msg
            ),
            "data" to bamValueOrNull(
                data
            ),
        )
    }
}
