/*
 * Wraps the reply to a remote-repository request as a code, a message and a nested repository
 * object, mapped to and from the JSON keys "code", "msg" and "data".
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionGetRemoteResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: RepoVersionRemoteRepoData? = null,
) : BamJsonSerializable {

    /**
     * Each property goes through bamValueOrNull, so a null property still produces its key,
     * written in that helper's null form.
     */
    override fun toJson(): ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        /**
         * A null object gives null. The "data" entry, present or not, goes to readObject, which
         * uses RepoVersionRemoteRepoData.fromJson for the nested object.
         */
        fun fromJson(json: ObjectValue?): RepoVersionGetRemoteResponse? {
            return json?.let {
                RepoVersionGetRemoteResponse(
                    readDouble(it.fields["code"]),
                    readString(it.fields["msg"]),
                    readObject(it.fields["data"], RepoVersionRemoteRepoData.Companion::fromJson),
                )
            }
        }
    }
}
