/*
 * Maps shell input parameters, a session id and a data string, to and from a BamValue object, with
 * toJson and fromJson using the same two keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ShellJsonrpcShellInputParam(
    val sessionId: String? = null,
    val data: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "sessionId" to sessionId.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellInputParam? {
            // A null object gives a null result rather than an instance whose fields are all null.
            if (json == null) return null
            return ShellJsonrpcShellInputParam(
                sessionId = json.fields["sessionId"].readString(),
                data = json.fields["data"].readString(),
            )
        }
    }
}
