/*
 * Holds the reply to a workspace update: a nested data payload, a numeric code and a message, each
 * read from and written to the keys data, code and msg.
 */
package com.elroren.api.claw_workspace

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
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        // The data field's object is passed through readObject to
        // WorkspaceUpdateWorkspaceData.fromJson. The code is read as a Double, so a reply code of
        // 0 is held as 0.0. A null object gives null.
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceUpdateWorkspaceResponse? =
            json?.let { jsonObject ->
                WorkspaceUpdateWorkspaceResponse(
                    data = jsonObject.fields["data"].readObject { WorkspaceUpdateWorkspaceData.fromJson(it) },
                    code = jsonObject.fields["code"].readDouble(),
                    msg = jsonObject.fields["msg"].readString()
                )
            }
    }
}
