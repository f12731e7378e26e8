/*
 * Pairs a session with its online status as the data part of a project-info reply, and converts
 * both to and from JSON under the keys session and status.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ProjectGetProjectInfoData(
    val session: SessionSession? = null,
    val status: ProjectProjectOnlineStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session" to bamValueOrNull<SessionSession>(session),
        "status" to bamValueOrNull<ProjectProjectOnlineStatus>(status),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectInfoData? = json?.let {
            ProjectGetProjectInfoData(
                session = readObject(it.fields["session"]) { value -> SessionSession.fromJson(value) },
                status = ProjectProjectOnlineStatus.fromJson(it.fields["status"]),
            )
        }
    }
}
