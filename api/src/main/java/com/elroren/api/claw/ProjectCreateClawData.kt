/*
 * Wraps the session returned when a claw is created: toJson passes the session to bamValueOrNull
 * under "session", and fromJson rebuilds it by handing that field to SessionSession::fromJson
 * through readObject.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ProjectCreateClawData(
    val session: SessionSession? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session" to bamValueOrNull(session)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCreateClawData? = json?.let { value -> ProjectCreateClawData(
            session = readObject(value.fields["session"], SessionSession::fromJson)
        ) }
    }
}
