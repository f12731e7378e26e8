/*
 * Wraps the reply to a repository creation: a numeric code, a message and a data object describing
 * the remote repository. Serialising and parsing share the keys code, msg and data.
 */
package com.elroren.api.coze_coding_ide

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
    val data: RepoVersionRemoteRepoInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "data" to bamValueOrNull(this.data)
    )
    companion object {
        // Returns null for a null input. Otherwise each field is read separately, and data is
        // built by RepoVersionRemoteRepoInfo.fromJson via readObject.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionCreateRepoResponse? = json?.let {
            RepoVersionCreateRepoResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { v2 -> RepoVersionRemoteRepoInfo.fromJson(v2) }
            )
        }
    }
}
