/*
 * Wraps the reply to a workspace update in a data/code/msg envelope that converts to and from a
 * BamValue object; fromJson reads the same three keys that toJson writes, so renaming a key on one
 * side only breaks the round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class WorkspaceUpdateWorkspaceResponse(
    val data: WorkspaceUpdateWorkspaceData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceUpdateWorkspaceResponse? {
            // A null input gives a null response, not a response whose fields are all null.
            val obj = json ?: return null
            return WorkspaceUpdateWorkspaceResponse(
                data = readObject(obj.fields["data"]) { WorkspaceUpdateWorkspaceData.fromJson(it) },
                code = readDouble(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
            )
        }
    }
}
