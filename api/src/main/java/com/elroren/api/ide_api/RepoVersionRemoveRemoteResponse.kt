/*
 * Models a response holding a numeric code and a message, and converts it to and from a BamValue
 * object; fromJson and toJson use the same keys, "code" and "msg".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class RepoVersionRemoveRemoteResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRemoveRemoteResponse? {
            // A null input yields a null result rather than an object whose fields are all null.
            if (json == null) return null
            return RepoVersionRemoveRemoteResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
                "code" to bamValueOrNull(code),
                "msg" to bamValueOrNull(msg)
        )
    }
}
