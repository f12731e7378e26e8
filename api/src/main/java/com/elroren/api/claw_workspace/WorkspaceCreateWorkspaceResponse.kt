/*
 * Models the envelope returned by a create-workspace call. It holds a result code, a message and a
 * nested data object that contains the created workspace. Each part is optional and serialized
 * under its own key.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class WorkspaceCreateWorkspaceResponse(
    val data: WorkspaceCreateWorkspaceData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("data" to bamValueOrNull(data), "code" to bamValueOrNull(code), "msg" to bamValueOrNull(msg))
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceCreateWorkspaceResponse? {
            if (json == null) return null
            // data is decoded through WorkspaceCreateWorkspaceData.fromJson, which in turn decodes
            // the workspace inside it.
            return WorkspaceCreateWorkspaceResponse(data = readObject(json.fields["data"]) { v -> WorkspaceCreateWorkspaceData.fromJson(v) }, code = readDouble(json.fields["code"]), msg = readString(json.fields["msg"]))
        }
    }
}
