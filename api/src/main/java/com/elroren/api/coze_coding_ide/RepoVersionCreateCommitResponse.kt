/*
 * Maps a create-commit reply between a BamValue object and Kotlin fields: a nested commit, a
 * numeric code and a message. toJson and fromJson use the same three keys, so a value written by
 * one can be read back by the other.
 */
package com.elroren.api.coze_coding_ide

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
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * The commit goes under the capitalised key Commit, while code and msg stay lowercase;
     * fromJson reads the same spelling.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Commit" to bamValueOrNull(this.commit),
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg)
    )
    companion object {
        // A null input yields null rather than an empty response. The nested commit is parsed by
        // RepoVersionCommit.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionCreateCommitResponse? = json?.let {
            RepoVersionCreateCommitResponse(
                commit = readObject(it.fields["Commit"]) { v2 -> RepoVersionCommit.fromJson(v2) },
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"])
            )
        }
    }
}
