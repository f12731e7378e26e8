/*
 * Models the reply to a workspace operation: a code, a msg and a nested data payload. toJson
 * writes all three keys, and fromJson reads them back. It hands the data object to
 * WorkspaceOperateWorkspaceData.fromJson, which in turn decodes the inner workspace.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Operate workspace.
 */

data class WorkspaceOperateWorkspaceResponse(
    val data: WorkspaceOperateWorkspaceData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull((code as Any?)),
            "msg" to bamValueOrNull((msg as Any?)),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceOperateWorkspaceResponse? {
            // A null input returns null without reading any field, and otherwise the three fields
            // are read separately from obj.fields.
            return json?.let { obj ->
                WorkspaceOperateWorkspaceResponse(
                    data = readObject(obj.fields["data"]) { WorkspaceOperateWorkspaceData.fromJson(it) },
                    code = readDouble(obj.fields["code"]),
                    msg = readString(obj.fields["msg"]),
                )
            }
        }
    }
}
