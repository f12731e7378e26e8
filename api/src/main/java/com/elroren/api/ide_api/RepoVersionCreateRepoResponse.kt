/*
 * Models the reply to a repository-creation request: a numeric code, a message and the remote
 * repository's info. It converts these to and from a JSON object under the keys code, msg and
 * data. The nested data object is built by RepoVersionRemoteRepoInfo's fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionCreateRepoResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: RepoVersionRemoteRepoInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionCreateRepoResponse? {
            if (json == null) return null
            return RepoVersionCreateRepoResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { RepoVersionRemoteRepoInfo.fromJson(it) })
        }
    }
}
