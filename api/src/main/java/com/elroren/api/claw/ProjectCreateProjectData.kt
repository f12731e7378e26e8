/*
 * Wraps the session returned when a project is created, in the same shape as
 * ProjectCreateClawData: one optional session under the "session" key, written through
 * bamValueOrNull and rebuilt through SessionSession::fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ProjectCreateProjectData(
    val session: SessionSession? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session" to bamValueOrNull(session)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCreateProjectData? = json?.let { value -> ProjectCreateProjectData(
            session = readObject(value.fields["session"], SessionSession::fromJson)
        ) }
    }
}
