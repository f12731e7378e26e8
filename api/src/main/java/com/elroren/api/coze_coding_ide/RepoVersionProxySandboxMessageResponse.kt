/*
 * Maps a sandbox message response, made of a data string plus code and msg, to and from a BamValue
 * object under lower-case keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class RepoVersionProxySandboxMessageResponse(
    val data: String? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null json yields null; data stays a plain String, so any structure inside it is not
        // parsed here.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            RepoVersionProxySandboxMessageResponse(
                data = readString(it.fields["data"]),
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
