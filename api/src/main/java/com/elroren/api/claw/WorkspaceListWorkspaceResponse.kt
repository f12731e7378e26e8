/*
 * Wraps a workspace listing reply, made up of the data page nested under data plus a numeric code
 * and a msg string, and converts it to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class WorkspaceListWorkspaceResponse(
    val data: WorkspaceListWorkspaceData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceListWorkspaceResponse? {
            if (json == null) return null
            // The data field passes through readObject, which hands its object to
            // WorkspaceListWorkspaceData.fromJson. The code field is read as a Double.
            return WorkspaceListWorkspaceResponse(
                data = readObject(json.fields["data"]) { value ->
                    WorkspaceListWorkspaceData.fromJson(value)
                },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
