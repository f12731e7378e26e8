/*
 * Maps a response with code, msg and data fields to and from a BamValue object, delegating the
 * nested data object to RepoVersionRepoListIntegrationData.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionListIntegrationResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: RepoVersionRepoListIntegrationData? = null
) : BamJsonSerializable {
    /**
     * The code field is a Double here, so it is written and read through the double helpers rather
     * than an integer type.
     */
    override fun toJson() = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Yields null when json is null; otherwise each field is read by its key, and data is
        // parsed by its own fromJson inside readObject.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            RepoVersionListIntegrationResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { RepoVersionRepoListIntegrationData.fromJson(it) },
            )
        }
    }
}
