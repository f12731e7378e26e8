/*
 * Holds the reply to a workspace-creation call as three optional fields and converts it to and
 * from a BamValue object. toJson writes each field under "data", "code" or "msg", and fromJson
 * reads those same keys back, passing the nested "data" object to
 * WorkspaceCreateWorkspaceData.fromJson.
 */
package com.elroren.api.claw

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
        /**
         * A null object gives a null response, but a missing key only leaves its own field to the
         * read helper, so the other fields are still read.
         */
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceCreateWorkspaceResponse? {
            if (json == null) return null
            return WorkspaceCreateWorkspaceResponse(
                data = readObject(json.fields["data"]) { WorkspaceCreateWorkspaceData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
