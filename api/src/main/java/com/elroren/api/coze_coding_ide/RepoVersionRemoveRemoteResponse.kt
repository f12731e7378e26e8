/*
 * Holds the code and msg returned by a remove-remote call and converts them to and from a BAM JSON
 * object with matching keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class RepoVersionRemoveRemoteResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRemoveRemoteResponse? {
            // A null input object yields a null response rather than one with all fields null, so
            // callers must handle both cases.
            if (json == null) return null
            return RepoVersionRemoveRemoteResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
