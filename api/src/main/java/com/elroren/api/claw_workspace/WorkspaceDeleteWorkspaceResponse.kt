/*
 * Models the reply to a delete-workspace call. Unlike the create response, it has only a numeric
 * code and a message and no data payload.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class WorkspaceDeleteWorkspaceResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamValueOrNull(code), "msg" to bamValueOrNull(msg))
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceDeleteWorkspaceResponse? {
            if (json == null) return null
            return WorkspaceDeleteWorkspaceResponse(code = readDouble(json.fields["code"]), msg = readString(json.fields["msg"]))
        }
    }
}
