/*
 * Holds the code and msg reply to a leave-workspace call and maps it to and from a BamValue object
 * using the keys code and msg. Neither field is required, so either may stay null.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Leave a workspace.
 */

data class WorkspaceLeaveWorkspaceResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull((code as Any?)),
            "msg" to bamValueOrNull((msg as Any?)),
        )
    }

    companion object {
        /**
         * Returns null for a null input, and code is read as a Double rather than an integer.
         */
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceLeaveWorkspaceResponse? {
            return json?.let { obj ->
                WorkspaceLeaveWorkspaceResponse(
                    code = readDouble(obj.fields["code"]),
                    msg = readString(obj.fields["msg"]),
                )
            }
        }
    }
}
