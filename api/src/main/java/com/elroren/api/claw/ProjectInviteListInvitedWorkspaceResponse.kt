/*
 * Wraps a response with the fields data, code and msg. fromJson reads data as a nested object and
 * passes it to ProjectInviteListInvitedWorkspaceData.fromJson. That call in turn builds each list
 * item, so one call here parses the whole tree.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectInviteListInvitedWorkspaceResponse(
    val data: ProjectInviteListInvitedWorkspaceData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null when json is null. code is read with readDouble, so an integer status such
        // as 0 becomes 0.0 in the Kotlin object.
        fun fromJson(json: BamValue.ObjectValue?): ProjectInviteListInvitedWorkspaceResponse? = json?.let {
            ProjectInviteListInvitedWorkspaceResponse(
                data = readObject(it.fields["data"]) { value -> ProjectInviteListInvitedWorkspaceData.fromJson(value) },
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
