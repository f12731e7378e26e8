/*
 * Holds the reply to a workspace-deletion call, a code and a message, and converts it to and from
 * a BamValue object under the keys "code" and "msg". Unlike the creation reply, it has no "data"
 * field.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class WorkspaceDeleteWorkspaceResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        /**
         * A null object gives a null response. Otherwise each field is read from its own key on
         * its own.
         */
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceDeleteWorkspaceResponse? {
            if (json == null) return null
            return WorkspaceDeleteWorkspaceResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
