/*
 * Holds the payload of a shell output notification: a session ID, the output data and its type,
 * all optional strings. toJson writes these three keys and fromJson reads them back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ShellJsonrpcShellOutputParam(
    val sessionId: String? = null,
    val data: String? = null,
    val type: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "sessionId" to bamValueOrNull(this.sessionId),
        "data" to bamValueOrNull(this.data),
        "type" to bamValueOrNull(this.type),
    )

    companion object {
        // A null object gives null. Otherwise an instance is always built, with each of the three
        // fields taken through readString.
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellOutputParam? {
            if (json == null) return null
            return ShellJsonrpcShellOutputParam(
                sessionId = json.fields["sessionId"].readString(),
                data = json.fields["data"].readString(),
                type = json.fields["type"].readString()
            )
        }
    }
}
