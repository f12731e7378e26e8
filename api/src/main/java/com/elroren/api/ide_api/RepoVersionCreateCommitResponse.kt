/*
 * Models the reply to a commit request: the created commit, a numeric code and a message. It maps
 * these to and from a JSON object using the same keys in both directions. The shape of the nested
 * commit is set by RepoVersionCommit's own fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionCreateCommitResponse(
    val commit: RepoVersionCommit? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "Commit" to bamValueOrNull(commit),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionCreateCommitResponse? {
            if (json == null) return null
            return RepoVersionCreateCommitResponse(
                commit = readObject(json.fields["Commit"]) { RepoVersionCommit.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]))
        }
    }
}
